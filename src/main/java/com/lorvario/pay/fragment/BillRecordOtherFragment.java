/*
 * Other-records page: fetches through AuthHttpClient.getOtherRecords with the userId as a string
 * and the three load params, gets parser type 3 and its own empty message, and leaves both hooks
 * empty.
 */
package com.lorvario.pay.fragment;

import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.AuthHttpClient;
import com.lorvario.pay.entity.BillRecord;

/**
 * 提现其他记录
 */

public class BillRecordOtherFragment extends BaseBillRecordFragment {


    @Override
    void onFetchStart() {

    }

    @Override
    String requestRecords(String... params) {
        return AuthHttpClient.getInstance().getOtherRecords(String.valueOf(userId), params[0], params[1],params[2]);
    }

    @Override
    void onDataLoaded(ResultList<BillRecord> result) {

    }
}
