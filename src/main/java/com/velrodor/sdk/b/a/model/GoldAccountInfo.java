/*
 * Holds the mutable data gathered while opening a Gold account: identity card details in the
 * nested IdCardInfo, plus bank card, contact, region, password and server-status fields. The
 * constructor fills defaults, so most string fields start non-null. copy() and clone() produce a
 * separate object that has its own IdCardInfo and its own image URL array. The two validity checks
 * only test that the required strings are non-empty, and GoldAccountManager relies on them before
 * sending.
 */
package com.velrodor.sdk.b.a.model;

import android.text.TextUtils;

import java.util.Arrays;

/**
 * GOLD 用户开户信息
 *
 */
public class GoldAccountInfo {

    /**
     * 用户的账户身份证信息
     */
    public IdCardInfo idCardInfo;

    /**
     * 服务器返回的 Gold 租户 ID
     */
    public String accountId;

    /**
     * 用户的银行卡号
     */
    public String bankCardNo;
    /**
     * 用户的银行名称
     */
    public String bankName;
    /**
     * Deprecated, but still copied by copy() and printed by toString(), so removing it means
     * changing both.
     */
    @Deprecated
    public String legacyBankCardNo;
    /**
     * 用户的姓名
     */
    public String clientName;
    /**
     * 用户的开户状态，-1表示未开户
     */
    public int accountStatus;
    /**
     * 用户的开户备注
     */
    public String remark;
    /**
     * 用户的银行卡简码
     */
    public String bankCode;
    /**
     * 用户的登录密码
     */
    public String password;
    /**
     * 用户的确认密码
     */
    public String confirmPassword;
    /**
     * 用户登记的区域代码
     */
    public String regionCode;
    /**
     * 用户登记的城市名称，默认为北京
     */
    public String cityName;
    /**
     * 用户的银行分行代码
     */
    public String branchCode;
    /**
     * 用户登记的手机号
     */
    public String mobileNo;
    /**
     * 邀请码
     */
    public String agentCode;
    /**
     * 推广渠道
     */
    public String channelCode;
    /**
     * 风险评测的分数（开户页面给出）
     */
    public String riskPoint;

    /**
     * An accountStatus of -1 keeps isIdCardValid false until a server status is set. bankCardNo,
     * bankName, clientName, legacyBankCardNo and riskPoint stay null, so isBankCardValid is false
     * for a fresh object.
     */
    public GoldAccountInfo() {
        accountStatus = -1;
        idCardInfo = new IdCardInfo();
        accountId = "";
        bankCode = "######";
        regionCode = "110000";
        cityName = "北京";
        branchCode = "100001";
        mobileNo = "";
        channelCode = "C90001";
        agentCode = "00771";
        password = "";
        confirmPassword = "";
        remark = "";
    }

    /**
     * 该方法用于复制本类对象
     *
     * @return  本类对象
     */
    public GoldAccountInfo copy() {
        // Starts from the defaults and then overwrites every field. Strings are immutable, so
        // sharing them is enough, while idCardInfo gets its own copy.
        GoldAccountInfo info = new GoldAccountInfo();
        info.idCardInfo = idCardInfo.copy();
        info.accountId = accountId;
        info.bankCardNo = bankCardNo;
        info.clientName = clientName;
        info.legacyBankCardNo = legacyBankCardNo;
        info.bankName = bankName;
        info.bankCode = bankCode;
        info.password = password;
        info.confirmPassword = confirmPassword;
        info.regionCode = regionCode;
        info.cityName = cityName;
        info.branchCode = branchCode;
        info.mobileNo = mobileNo;
        info.channelCode = channelCode;
        info.agentCode = agentCode;
        info.accountStatus = accountStatus;
        info.remark = remark;
        info.riskPoint = riskPoint;
        return info;
    }

    /**
     * 本方法用于判断本对象的身份证信息是否合法
     *
     * @return  true表示本对象的身份证信息合法，false表示非法
     */
    public boolean isIdCardValid() {
        // Both conditions are needed: status 0 with idNumber and idName set gives true, while
        // status -1 gives false whatever the card holds.
        return accountStatus != -1 && idCardInfo.isComplete();
    }

    /**
     * 该方法用于判断本对象的银行卡信息是否合法
     *
     * @return  true表示本对象的银行卡信息合法，false表示非法
     */
    public boolean isBankCardValid() {
        // TextUtils.isEmpty treats null and "" alike, so leaving either field unset fails the
        // check.
        return !TextUtils.isEmpty(bankCardNo) && !TextUtils.isEmpty(bankName);
    }

    @Override
    public Object clone() {
        // Delegates to copy() and never calls super.clone(), so no CloneNotSupportedException can
        // arise, even though Cloneable is not declared.
        return copy();
    }

    @Override
    public String toString() {
        // Values are concatenated directly between brackets, followed by a space and a newline;
        // the password fields are not included.
        StringBuilder sb = new StringBuilder(256);
        sb.append("[")
            .append(idCardInfo.idNumber)
            .append(idCardInfo.idName)
            .append(idCardInfo.idValidity)
            .append(idCardInfo.idImageUrls)
            .append(idCardInfo.idType)
            .append(clientName)
            .append(bankName)
            .append(legacyBankCardNo)
            .append(cityName)
            .append(bankCardNo)
            .append(mobileNo)
            .append(accountId)
            .append(branchCode)
            .append(accountStatus)
            .append(remark)
            .append("] ")
            .append("\n");
        return sb.toString();
    }

    /**
     * 用户的身份证信息
     */
    public class IdCardInfo {

        /**
         * 身份证号码
         */
        public String idNumber;

        /**
         * 身份证上显示的姓名
         */
        public String idName;
        /**
         * 身份证有效期
         */
        public String idValidity;

        /**
         * 上传的身份证图片地址列表
         */
        public String[] idImageUrls;

        /**
         * 身份证的类型
         */
        public String idType;

        /**
         * 该类的构造函数
         */
        public IdCardInfo() {
            // Every field starts non-null and idImageUrls holds two empty slots, so a new card is
            // incomplete and copy() finds an array unless a caller sets null.
            idNumber = "";
            idName = "";
            idValidity = "";
            idImageUrls = new String[] {"", ""};
            idType = "s";
        }

        /**
         * 该方法用于判断本身份证信息是否完整
         *
         * @return true表示本身份证信息完整，false表示不完整
         */
        public boolean isComplete() {
            // Only idNumber and idName count; validity, type and image URLs are not checked.
            return !TextUtils.isEmpty(idNumber) && !TextUtils.isEmpty(idName);
        }

        /**
         * 该方法用于复制本类对象
         *
         * @return 本类对象
         */
        public IdCardInfo copy() {
            // Created through the inner-class constructor, so the copy belongs to the same
            // enclosing GoldAccountInfo as this object.
            IdCardInfo result = new IdCardInfo();
            result.idNumber = idNumber;
            result.idName = idName;
            result.idValidity = idValidity;
            // The array is duplicated, so editing URLs in the copy leaves the original unchanged;
            // a null idImageUrls would throw here.
            result.idImageUrls = Arrays.copyOf(idImageUrls, idImageUrls.length);
            result.idType = idType;
            return result;
        }

        @Override
        public Object clone() {
            // Same as copy(), but typed as Object, so callers must cast.
            return copy();
        }
    }
}
