package com.lorvario.quotation.index;

import com.lorvario.quotation.stock.f10.F10DetailsActivity;

/**
 * 指数播报详情：播报列表（newslist，从 position 那一条起）逐条翻看，与个股资讯详情相同。
 */
public class IndexSharesDetailsActivity extends F10DetailsActivity {
}
