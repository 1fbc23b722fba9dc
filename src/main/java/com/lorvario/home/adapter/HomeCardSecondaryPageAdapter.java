/*
 * Shows home cards in a RecyclerView. getItemViewType picks a layout resource id from each card's
 * type, and from pageType for tp_5_0; that id serves as the view type. createHolder inflates the
 * id and builds the matching holder. BaseViewHolder fills the title, content and time, and puts
 * the card on the clickable root as its tag for the shared listeners. Subclasses add a colour tile
 * with stock name, code and rate, or a count badge with a logo loaded through HeadImageLoader.
 * Stock rates come from the map given to setStockInfo, which is read only when a stock row binds.
 */
package com.lorvario.home.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.home.entity.HomeTpEnum;
import com.lorvario.home.entity.model.HomeCardEntity;
import com.lorvario.home.entity.model.StockPriceRateBean;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.util.HeadImageLoader;
import com.lorvario.ui.BadgeView;
import com.lorvario.ui.CircleImageView;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.TextCleaner;
import com.lorvario.util.TimeUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeCardSecondaryPageAdapter extends RecyclerView.Adapter {

    private Context context;
    private ResultList<HomeCardEntity> cards;
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;
    private HeadImageLoader imageLoader;
    private int pageType;
    private Resources resources;
    /**
     * Quotes keyed by full code. The map is null until setStockInfo is called.
     */
    private HashMap<String, StockPriceRateBean> stockInfoMap;

    public HomeCardSecondaryPageAdapter(Context context, View.OnClickListener clickListener,
                                        View.OnLongClickListener longClickListener, ResultList<HomeCardEntity> cards, int pageType) {
        this.context = context;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        this.cards = cards;
        this.pageType = pageType;
        imageLoader = new HeadImageLoader();
        resources = context.getResources();
    }

    /**
     * Used directly for the important-notify layout and as the base of the other holders. Every
     * layout must contain linearLayout, tvTitle, tvTime and tvContent.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {
        @NonNull
        private LinearLayout root;
        @NonNull
        private TextView titleView;
        @NonNull
        private TextView timeView;
        @NonNull
        private TextView contentView;
        private Context context;

        BaseViewHolder(Context context, View itemView, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
            super(itemView);
            this.context = context;
            root = (LinearLayout) itemView.findViewById(R.id.linearLayout);
            root.setOnClickListener(clickListener);
            root.setOnLongClickListener(longClickListener);
            titleView = (TextView) itemView.findViewById(R.id.tvTitle);
            timeView = (TextView) itemView.findViewById(R.id.tvTime);
            contentView = (TextView) itemView.findViewById(R.id.tvContent);
        }

        public void bind(HomeCardEntity entity) {
            AppUtils.logMessage(Log.VERBOSE, "BaseViewHolder--->entity === " + entity);
            // The card becomes the root's tag, so the shared click and long-click listeners
            // receive it through the clicked view.
            root.setTag(entity);
            if(entity.cnew == 0){
                titleView.setTextColor(Color.parseColor("#808080"));
            }else{
                titleView.setTextColor(Color.parseColor("#000000"));
            }
            // isvi picks the fields: 2 shows tl as title and tn as content, 1 swaps them, and any
            // other value shows tl with ct. A null field leaves its view unchanged, so a recycled
            // holder keeps the earlier card's text there.
            if (2 == entity.isvi) {
                if (entity.tl != null) {
                    titleView.setText(entity.tl);
                }
                if (entity.tn != null) {
                    contentView.setText(TextCleaner.stripWhitespace(entity.tn));
                }
            } else if (1 == entity.isvi) {
                if (entity.tn != null) {
                    titleView.setText(entity.tn);
                }
                if (entity.tl != null) {
                    contentView.setText(TextCleaner.stripWhitespace(entity.tl));
                }
            } else {
                if (entity.tl != null) {
                    titleView.setText(entity.tl);
                }
                if (entity.ct != null) {
                    contentView.setText(TextCleaner.stripWhitespace(entity.ct));
                }
            }

            // A positive time is parsed from its decimal string and formatted. Zero or a negative
            // value shows the placeholder string.
            if (entity.time > 0) {
                timeView.setText(TimeUtil.formatTime(TimeUtil.parse(String.valueOf(entity.time))));
            } else {
                timeView.setText(context.getString(R.string.novalue));
            }
        }
    }

    /**
     * Holder for stock cards: a colour tile chosen by card type, plus name, code and rate parsed
     * from the card's params JSON.
     */
    private class StockViewHolder extends BaseViewHolder {
        @NonNull
        private ImageView picture;
        @NonNull
        private TextView nameView;
        @NonNull
        private TextView codeView;
        @NonNull
        private TextView rateView;

        StockViewHolder(Context context, View itemView, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
            super(context, itemView, clickListener, longClickListener);
            picture = (ImageView) itemView.findViewById(R.id.ivPicture);
            nameView = (TextView) itemView.findViewById(R.id.tvStrockName);
            codeView = (TextView) itemView.findViewById(R.id.tvStrockCode);
            rateView = (TextView) itemView.findViewById(R.id.tvStrockRate);
        }

        @Override
        public void bind(HomeCardEntity entity) {
            super.bind(entity);
            //解析param
            try {
                // Both branches first reset name, code and rate to the grey placeholder, so a
                // recycled row never shows the previous stock. Only non-empty params are then
                // parsed.
                if(TextUtils.isEmpty(entity.params)){
                    nameView.setText(context.getString(R.string.novalue));
                    codeView.setText(context.getString(R.string.novalue));
                    rateView.setText(context.getString(R.string.novalue));
                    rateView.setTextColor(Color.parseColor("#afadb2"));
                }else {
                    nameView.setText(context.getString(R.string.novalue));
                    codeView.setText(context.getString(R.string.novalue));
                    rateView.setText(context.getString(R.string.novalue));
                    rateView.setTextColor(Color.parseColor("#afadb2"));
                    JSONObject param = new JSONObject(entity.params);
                    // An empty JSON object leaves every placeholder in place.
                    if (param.length() > 0) {
                        if (JsonParamUtil.hasNonEmptyString(param, "stockName")) {
                            nameView.setText(param.getString("stockName"));
                        } else {
                            nameView.setText(context.getString(R.string.novalue));
                        }
                        // When fullcode is absent, codeView and rateView show the placeholder.
                        if (JsonParamUtil.hasNonEmptyString(param, "fullcode")) {
                            String code = param.getString("fullcode");
                            if (!TextUtils.isEmpty(code)) {
                                codeView.setText(code);
                                // Without a map entry for this code, the rate stays a grey
                                // placeholder.
                                if (stockInfoMap != null && stockInfoMap.size() != 0 && stockInfoMap.get(code) != null) {
                                    StockPriceRateBean stockPriceRateBean = stockInfoMap.get(code);
                                    // Zero turnover shows the suspension text before the rate is
                                    // checked. Otherwise the rate is printed as a plain double
                                    // with a percent sign: 0 gives grey 0.0%, 1.5 gives red +1.5%,
                                    // and -2.3 gives green -2.3%, where the minus comes from the
                                    // number itself.
                                    if (0D == stockPriceRateBean.turnover) {
                                        rateView.setText(context.getString(R.string.suspension));
                                        rateView.setTextColor(Color.parseColor("#afadb2"));
                                    } else {
                                        if (0D == stockPriceRateBean.rate) {
                                            rateView.setText("0.0%");
                                            rateView.setTextColor(Color.parseColor("#afadb2"));
                                        } else if (stockPriceRateBean.rate > 0D) {
                                            rateView.setText("+" + String.valueOf(stockPriceRateBean.rate) + "%");
                                            rateView.setTextColor(Color.parseColor("#ff0000"));
                                        } else {
                                            rateView.setText(String.valueOf(stockPriceRateBean.rate + "%"));
                                            rateView.setTextColor(Color.parseColor("#00ff00"));
                                        }
                                    }
                                } else {
                                    rateView.setText(context.getString(R.string.novalue));
                                    rateView.setTextColor(Color.parseColor("#afadb2"));
                                }
                            } else {
                                codeView.setText(context.getString(R.string.novalue));
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The tile depends on both type and item. tp_4_0, tp_4_10, tp_4_11 and tp_4_12 each
            // have their own shape, and every other pair, tp_4_4 included, gets the red one.
            HomeTpEnum tagEnum = HomeTpEnum.getHomeTpEnummByTpItem(entity.type, entity.item);
            switch (tagEnum) {
                case tp_4_0:
                    picture.setImageDrawable(resources.getDrawable(R.drawable.xml_round_rect_purple));
                    break;
                case tp_4_4:
                    picture.setImageDrawable(resources.getDrawable(R.drawable.xml_round_rect_red));
                    break;
                case tp_4_10:
                    picture.setImageDrawable(resources.getDrawable(R.drawable.xml_round_rect_deep_red));
                    break;
                case tp_4_11:
                    picture.setImageDrawable(resources.getDrawable(R.drawable.xml_round_rect_blue));
                    break;
                case tp_4_12:
                    picture.setImageDrawable(resources.getDrawable(R.drawable.xml_round_rect_orange));
                    break;
                default:
                    picture.setImageDrawable(resources.getDrawable(R.drawable.xml_round_rect_red));
                    break;
            }
        }
    }

    /**
     * Holder for micro radio cards: a circular logo loaded through displayPlain and a count badge
     * anchored to the rlRedPoint container.
     */
    private class MicroRadioViewHolder extends BaseViewHolder {
        @NonNull
        private CircleImageView picture;
        private RelativeLayout container;
        private BadgeView badge;

        MicroRadioViewHolder(Context context, View itemView, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
            super(context, itemView, clickListener, longClickListener);
            container = (RelativeLayout) itemView.findViewById(R.id.rlRedPoint);
            picture = (CircleImageView) itemView.findViewById(R.id.ivPicture);
            badge = new BadgeView(context, container);
            badge.setBadgePosition(2);
            badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        }

        @Override
        public void bind(HomeCardEntity entity) {
            super.bind(entity);
            badge.showCount(entity.cnew, true);
            imageLoader.displayPlain(entity.lg, picture);
        }
    }

    /**
     * Holder for news cards: the count badge is anchored to the picture itself, and the logo is
     * loaded through displayRounded.
     */
    private class NewsViewHolder extends BaseViewHolder {
        @NonNull
        private ImageView picture;
        private BadgeView badge;

        NewsViewHolder(Context context, View itemView, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
            super(context, itemView, clickListener, longClickListener);
            picture = (ImageView) itemView.findViewById(R.id.ivPicture);
            badge = new BadgeView(context, picture);
            badge.setBadgePosition(2);
            badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        }

        @Override
        public void bind(HomeCardEntity entity) {
            super.bind(entity);
            badge.showCount(entity.cnew, true);
            imageLoader.displayRounded(entity.lg, picture);
        }
    }

    /**
     * Indexed by getItemViewType: 0 stock, 1 important notify, 2 newspaper (also the default) and
     * 3 micro radio. The layout id itself is the view type.
     */
    private final int[] layoutIds = new int[]{
            R.layout.item_stock,
            R.layout.item_newspaper_important_notify,
            R.layout.item_newspaper,
            R.layout.item_micro_radio
    };

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder) holder, position);
    }

    /**
     * viewType is inflated directly as a layout id and then switched on to pick the holder. A type
     * not listed here returns null after inflating.
     */
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        final LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(viewType, parent, false);
        switch (viewType) {
            case R.layout.item_newspaper_important_notify:
                viewHolder = new BaseViewHolder(context, layout, clickListener, longClickListener);
                break;
            case R.layout.item_newspaper:
                viewHolder = new NewsViewHolder(context, layout, clickListener, longClickListener);
                break;
            case R.layout.item_stock:
                viewHolder = new StockViewHolder(context, layout, clickListener, longClickListener);
                break;
            case R.layout.item_micro_radio:
                viewHolder = new MicroRadioViewHolder(context, layout, clickListener, longClickListener);
                break;
        }
        return viewHolder;
    }

    public void bindHolder(BaseViewHolder holder, int position) {
        // A null holder is skipped. position must lie within cards.
        if (holder != null) holder.bind(cards.get(position));
    }

    @Override
    public int getItemCount() {
        return cards == null ? 0 : cards.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when a card is removed.
        return position;
    }

    @Override
    public int getItemViewType(int i) {
        // Defaults to the newspaper layout, including when cards is null or empty.
        int ret = layoutIds[2];
        if (cards != null && cards.size() != 0) {
            HomeTpEnum homeTpEnum = HomeTpEnum.getHomeTpEnumm(cards.get(i).type);
            switch (homeTpEnum) {
                // tp_5_0 uses the important-notify layout only on pages that
                // HomeTpEnum.isImportantNotify accepts.
                case tp_5_0:
                    if (HomeTpEnum.isImportantNotify(pageType)) {
                        ret = layoutIds[1];
                    } else {
                        ret = layoutIds[2];
                    }

                    break;
                case tp_4_0:
                    ret = layoutIds[0];
                    break;
                case tp_6_0:
                    ret = layoutIds[3];
                    break;
                default:
                    ret = layoutIds[2];
                    break;
            }
        }
        return ret;
    }

    public boolean removeCard(HomeCardEntity cardEntity) {
        // Changes only the backing list. Callers must notify the adapter themselves.
        return cards != null && cards.remove(cardEntity);
    }

    public void setStockInfo(Map<String, StockPriceRateBean> stockPriceRateBeanMap) {
        // Keeps the caller's map by reference, and visible rows change only when they are rebound.
        // A non-null map must be a HashMap, or the cast throws ClassCastException.
        this.stockInfoMap = (HashMap<String, StockPriceRateBean>) stockPriceRateBeanMap;
    }
}
