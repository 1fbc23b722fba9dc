/*
 * Immutable payment request made only through Builder. appCode is required by the Builder
 * constructor. The other fields default to null or 0.0, and build copies them without any check,
 * so an incomplete request can still be built.
 */
package com.velrodor.threeparty.pay;

/**
 * One payment: the app, the channel (WX or ALI), the order and its amount in yuan.
 */
public final class PayRequest {
    public final String appCode;
    public final String channel;
    public final String orderNo;
    public final String title;
    public final String description;
    public final double amount;
    public final String uid;

    private PayRequest(Builder b) {
        appCode = b.appCode;
        channel = b.channel;
        orderNo = b.orderNo;
        title = b.title;
        description = b.description;
        amount = b.amount;
        uid = b.uid;
    }

    /**
     * Each setter except setUid has a short alias that calls it, so both naming styles can be
     * chained in any mix. The last call for a field wins.
     */
    public static final class Builder {
        private final String appCode;
        private String channel;
        private String orderNo;
        private String title;
        private String description;
        private double amount;
        private String uid;

        public Builder(String appCode) {
            this.appCode = appCode;
        }

        public Builder setPayChannel(String channel) {
            this.channel = channel;
            return this;
        }

        /**
         * Aliases such as this hold no state of their own, so changing a setter's body changes its
         * alias too.
         */
        public Builder channel(String channel) {
            return setPayChannel(channel);
        }

        public Builder setOrderNo(String orderNo) {
            this.orderNo = orderNo;
            return this;
        }

        public Builder orderId(String orderNo) {
            return setOrderNo(orderNo);
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder subject(String title) {
            return setTitle(title);
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder body(String description) {
            return setDescription(description);
        }

        public Builder setAmount(double amount) {
            this.amount = amount;
            return this;
        }

        public Builder amount(double amount) {
            return setAmount(amount);
        }

        public Builder setUid(String uid) {
            this.uid = uid;
            return this;
        }

        /**
         * The fields are read at this moment, so later changes to the Builder do not affect a
         * request already built. One Builder can make several requests.
         */
        public PayRequest build() {
            return new PayRequest(this);
        }
    }
}
