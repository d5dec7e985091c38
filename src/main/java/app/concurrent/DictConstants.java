/*
 * Groups the app's fixed codes as nested holder classes of static constants. It also has a factory
 * for the courier list and a few helpers that turn a code into display text. The constants are
 * compile-time literals, so javac copies their values into the classes that use them, and changing
 * a value needs those callers recompiled. A VALUE_N name gives only its position in the holder.
 * Several holders share the same values, so a bare int or string does not tell which holder it
 * came from. ExpressCompany and Receipt are small mutable data classes.
 */
package app.concurrent;

import java.io.Serializable;
import java.util.ArrayList;

public class DictConstants {

    /**
     * 快递公司列表
     *
     * @return 快递公司编号与名称
     */
    public static ArrayList<ExpressCompany> getExpressCompanies() {
        // A new list is built on every call, so a caller may sort or edit its copy without
        // affecting other callers. Entries keep insertion order: seventeen in all, codes 2 to 17
        // and then code 1.
        ArrayList<ExpressCompany> list = new ArrayList<>();
        list.add(new ExpressCompany(2, "顺丰速运"));
        list.add(new ExpressCompany(3, "圆通速递"));
        list.add(new ExpressCompany(4, "申通快递"));
        list.add(new ExpressCompany(5, "中通快递"));
        list.add(new ExpressCompany(6, "韵达快递"));
        list.add(new ExpressCompany(7, "天天快递"));
        list.add(new ExpressCompany(8, "邮政速递"));
        list.add(new ExpressCompany(9, "中国邮政"));
        list.add(new ExpressCompany(10, "德邦"));
        list.add(new ExpressCompany(11, "国通快递"));
        list.add(new ExpressCompany(12, "快捷快递"));
        list.add(new ExpressCompany(13, "全峰快递"));
        list.add(new ExpressCompany(14, "优速快递"));
        list.add(new ExpressCompany(15, "宅急送"));
        list.add(new ExpressCompany(16, "如风达"));
        list.add(new ExpressCompany(17, "百世快递"));
        // Code 1 is appended after 17, so the list is not ordered by code and a list index is not
        // code minus one. For example, index 0 holds code 2 and index 16 holds code 1.
        list.add(new ExpressCompany(1, "其他快递"));
        return list;
    }

    /**
     * These strings equal ListItemType.VALUE_1 and ListItemType.VALUE_3, so equals() treats values
     * from either holder alike.
     */
    public static class AdItemType {
        public static final String VALUE_1 = "BANNER"; // 横幅类型
        public static final String VALUE_2 = "ITEM_LIST"; // 列表形式展示
    }

    /**
     * VALUE_2 is 99 here, just as in PlatformType.VALUE_2 and SortOrder.VALUE_3, so 99 on its own
     * does not identify the holder.
     */
    public static final class UpdateMode {
        public static final int VALUE_1 = 3;
        public static final int VALUE_2 = 99;
    }

    public static final class PlatformType {
        public static final int VALUE_1 = 4;
        public static final int VALUE_2 = 99;
    }

    /**
     * Starts at 0, unlike ViewMode and SortOrder, so an int field that was never assigned already
     * equals VALUE_1.
     */
    public static class SortMode {
        public static final int VALUE_1 = 0;
        public static final int VALUE_2 = 1;
        public static final int VALUE_3 = 2;
    }

    /**
     * Runs 1 to 3, so an unassigned int field, which holds 0, matches none of them.
     */
    public static class ViewMode {
        public static final int VALUE_1 = 1;
        public static final int VALUE_2 = 2;
        public static final int VALUE_3 = 3;
    }

    /**
     * VALUE_3 jumps to 99, so these values cannot index a three-element array, and a range test
     * from VALUE_1 to VALUE_3 also accepts 3 to 98.
     */
    public static final class SortOrder {
        public static final int VALUE_1 = 1;
        public static final int VALUE_2 = 2;
        public static final int VALUE_3 = 99;
    }

    /**
     * ListMode and DisplayMode hold identical values, 1 and 2, so an int alone cannot show which
     * of the two was meant.
     */
    public static class ListMode {
        public static final int VALUE_1 = 1;
        public static final int VALUE_2 = 2;
    }

    public static class DisplayMode {
        public static final int VALUE_1 = 1;
        public static final int VALUE_2 = 2;
    }

    /**
     * Uses 0 and 1, so VALUE_1 equals the default of an unassigned int field.
     */
    public static class LoadState {
        public static final int VALUE_1 = 0;
        public static final int VALUE_2 = 1;
    }

    public static class FilterType {
        public static final int VALUE_1 = 1;
        public static final int VALUE_2 = 2;
        public static final int VALUE_3 = 3;
    }

    public static class ConfirmState {
        public static final int VALUE_1 = 1;
        public static final int VALUE_2 = 2;
    }

    /**
     * Counts from 1, so using a value as a zero-based position needs minus one; for example,
     * VALUE_4 becomes position 3.
     */
    public static class StepIndex {
        public static final int VALUE_1 = 1;
        public static final int VALUE_2 = 2;
        public static final int VALUE_3 = 3;
        public static final int VALUE_4 = 4;
    }

    /**
     * The values 3, 4, 6 and 7 leave out 5, so a range check from VALUE_1 to VALUE_4 would also
     * accept 5.
     */
    public static class AdSlot2 {
        public static final int VALUE_1 = 3;
        public static final int VALUE_2 = 4;
        public static final int VALUE_3 = 6;
        public static final int VALUE_4 = 7;
    }


    /**
     * 快递公司
     */
    public static class ExpressCompany implements Serializable {
        /**
         * Fields are public and also have getters and setters. The class implements Serializable
         * and both field types serialize, so an instance, or the ArrayList returned above, can go
         * through Java serialization.
         */
        public int code;
        public String name;

        public ExpressCompany(int code, String name) {
            this.code = code;
            this.name = name;
        }

        public int getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setName(String name) {
            this.name = name;
        }
    }


    /**
     * Same values as ResultCode.VALUE_1 and ResultCode.VALUE_2.
     */
    public static final class ErrorCode2 {
        public static final int VALUE_1 = -1;
        public static final int VALUE_2 = -2;
    }

    public static final class ShareScene {
        public static final int VALUE_1 = 1;
        public static final int VALUE_2 = 2;
    }

    /**
     * Eight consecutive values, 1 to 8, so the test VALUE_1 <= x <= VALUE_8 covers exactly this
     * set. ToastType uses the same numbers.
     */
    public static class ButtonType {
        public static final int VALUE_1 = 1;
        public static final int VALUE_2 = 2;
        public static final int VALUE_3 = 3;
        public static final int VALUE_4 = 4;
        public static final int VALUE_5 = 5;
        public static final int VALUE_6 = 6;
        public static final int VALUE_7 = 7;
        public static final int VALUE_8 = 8;
    }

    public static final class ShareChannel {
        public static final int VALUE_1 = 1;
        public static final int VALUE_2 = 2;
    }

    public static final class PriorityLevel {
        public static final int VALUE_1 = 1;
        public static final int VALUE_2 = 2;
        public static final int VALUE_3 = 3;
        public static final int VALUE_4 = 4;
    }

    /**
     * Negative codes come first, then positive ones. VALUE_13 is 504 and VALUE_14 is 503, so
     * declaration order is not numeric order, and a range test between two VALUE_N constants does
     * not follow their names.
     */
    public static class ResultCode {
        public static final int VALUE_1 = -1;
        public static final int VALUE_2 = -2;
        public static final int VALUE_3 = -3;
        public static final int VALUE_4 = -4;
        public static final int VALUE_5 = -5;
        public static final int VALUE_6 = 200;
        public static final int VALUE_7 = 400;
        public static final int VALUE_8 = 401;
        public static final int VALUE_9 = 403;
        public static final int VALUE_10 = 404;
        public static final int VALUE_11 = 500;
        public static final int VALUE_12 = 502;
        public static final int VALUE_13 = 504;
        public static final int VALUE_14 = 503;
        public static final int VALUE_15 = 1119;
        public static final int VALUE_16 = 1116;
        public static final int VALUE_17 = 2301;
        public static final int VALUE_18 = 2401;
        public static final int VALUE_19 = 2402;
        public static final int VALUE_20 = 2403;
        public static final int VALUE_21 = 2500;
    }

    /**
     * VALUE_7 and VALUE_8 are -1 and -2. These match ResultCode.VALUE_1, ResultCode.VALUE_2 and
     * ErrorCode2, so a negative value alone does not show which holder produced it.
     */
    public static class ActionCode {
        public static final int VALUE_1 = 1;
        public static final int VALUE_2 = 2;
        public static final int VALUE_3 = 3;
        public static final int VALUE_4 = 4;
        public static final int VALUE_5 = 5;
        public static final int VALUE_6 = 6;
        public static final int VALUE_7 = -1;
        public static final int VALUE_8 = -2;
    }

    /**
     * Skips 2: VALUE_2 is 3, so VALUE_n equals n only for VALUE_1.
     */
    public static class NotifyType {
        public static final int VALUE_1 = 1;
        public static final int VALUE_2 = 3;
        public static final int VALUE_3 = 4;
        public static final int VALUE_4 = 5;
    }

    public static class TipLevel {
        public static final int VALUE_1 = 1;
        public static final int VALUE_2 = 2;
        public static final int VALUE_3 = 3;
        public static final int VALUE_4 = 4;
    }

    /**
     * Uses the same 0 and 1 pair as BoolFlag and LayoutMode, so VALUE_1 matches an unassigned int
     * field.
     */
    public static class EnableFlag {
        public static final int VALUE_1 = 0;
        public static final int VALUE_2 = 1;
    }

    public static class ScanMode {
        public static final int VALUE_1 = 1;
        public static final int VALUE_2 = 2;
    }

    /**
     * VALUE_n equals n for all eleven entries, so here, unlike most holders, names and values line
     * up and a 1 to 11 range check covers the set.
     */
    public static final class TaskStage {
        public static final int VALUE_1 = 1;
        public static final int VALUE_2 = 2;
        public static final int VALUE_3 = 3;
        public static final int VALUE_4 = 4;
        public static final int VALUE_5 = 5;
        public static final int VALUE_6 = 6;
        public static final int VALUE_7 = 7;
        public static final int VALUE_8 = 8;
        public static final int VALUE_9 = 9;
        public static final int VALUE_10 = 10;
        public static final int VALUE_11 = 11;
    }

    /**
     * VALUE_4 is -1, the same as ResultCode.VALUE_1 and ActionCode.VALUE_7.
     */
    public static final class CancelReason {
        public static final int VALUE_1 = 1;
        public static final int VALUE_2 = 2;
        public static final int VALUE_3 = 3;
        public static final int VALUE_4 = -1;
    }

    public static final class ReminderType {
        public static final int VALUE_1 = 1;
        public static final int VALUE_2 = 2;
        public static final int VALUE_3 = 3;
        public static final int VALUE_4 = 4;
    }

    public static final class ToastType {
        public static final int VALUE_1 = 1;
        public static final int VALUE_2 = 2;
        public static final int VALUE_3 = 3;
        public static final int VALUE_4 = 4;
        public static final int VALUE_5 = 5;
        public static final int VALUE_6 = 6;
        public static final int VALUE_7 = 7;
        public static final int VALUE_8 = 8;
    }

    public static final class LayoutMode {
        public static final int VALUE_1 = 0;
        public static final int VALUE_2 = 1;
    }

    /**
     * Has a third value, 3, that InvoiceTypeText.getInvoiceTypeText does not map, so a type of 3
     * gets that method's fallback text.
     */
    public static class InvoiceType {
        public static final int VALUE_1 = 1;
        public static final int VALUE_2 = 2;
        public static final int VALUE_3 = 3;
    }

    public static final class TabIndex {
        public static final int VALUE_1 = 1;
        public static final int VALUE_2 = 2;
    }

    public static class SettingsPage {
        public static final int VALUE_1 = 1;
        public static final int VALUE_2 = 2;
        public static final int VALUE_3 = 3;
        public static final int VALUE_4 = 4;
        public static final int VALUE_5 = 5;
        public static final int VALUE_6 = 6;
        public static final int VALUE_7 = 7;
    }

    /**
     * Six statuses, 1 to 6, while RefundReasonText only maps 1 and 2, so these codes must not be
     * passed to that helper for display.
     */
    public static class RefundStatus {
        public static final int VALUE_1 = 1;
        public static final int VALUE_2 = 2;
        public static final int VALUE_3 = 3;
        public static final int VALUE_4 = 4;
        public static final int VALUE_5 = 5;
        public static final int VALUE_6 = 6;
    }

    public static class MaxRetry {
        public static final int VALUE_1 = 3;
    }

    public static final class TimerState {
        public static final int VALUE_1 = 1;
        public static final int VALUE_2 = 2;
        public static final int VALUE_3 = 3;
        public static final int VALUE_4 = 4;
        public static final int VALUE_5 = 5;
        public static final int VALUE_6 = 6;
        public static final int VALUE_7 = 7;
        public static final int VALUE_8 = 8;
        public static final int VALUE_9 = 9;
    }

    public static class AgreementState {
        public static final int VALUE_1 = 1;
        public static final int VALUE_2 = 2;
    }

    /**
     * These are strings, not ints: compare them with equals(). The string "1" never equals the int
     * 1 used by other holders.
     */
    public static final class ReplyType {
        public static final String VALUE_1 = "1";
        public static final String VALUE_2 = "2";
    }

    /**
     * Mixes types. VALUE_1 to VALUE_3 are strings and need equals(), while VALUE_4 and VALUE_5 are
     * ints compared with ==.
     */
    public static final class PayResultCode {

        public static final String VALUE_1 = "9000";
        public static final String VALUE_2 = "6001";
        public static final String VALUE_3 = "8000";
        public static final int VALUE_4 = 0;
        public static final int VALUE_5 = -2;
    }


    /**
     * 付款方式
     */
    public static final class PayChannel {
        public static final int VALUE_1 = 1; // 支付宝
        public static final int VALUE_2 = 2; // 微信
        public static final int VALUE_3 = 3; // 翼支付
        public static final int VALUE_4 = 4; // 花呗分期

        /**
         * 根据付款方式代码，获取付款方式名称
         *
         * @param status 付款方式代码
         * @return 付款方式名称
         */
        public static String getPayChannelText(int status) {
            // The case labels reuse the constants above, so renumbering a channel keeps its label.
            // Any other code, including 0 or a negative, falls to the default text rather than
            // null. For example, 3 returns the third label and 5 returns the default.
            switch (status) {
                case PayChannel.VALUE_1:
                    return "支付宝";
                case PayChannel.VALUE_2:
                    return "微信";
                case PayChannel.VALUE_3:
                    return "翼支付";
                case PayChannel.VALUE_4:
                    return "花呗分期";
                default:
                    return "其他";
            }
        }

    }


    public static final class BoolFlag {
        public static final int VALUE_1 = 0;
        public static final int VALUE_2 = 1;
    }

    /**
     * Starts at 1, unlike BoolFlag, so an unassigned int field matches neither value.
     */
    public static final class SwitchState {
        public static final int VALUE_1 = 1;
        public static final int VALUE_2 = 2;
    }

    /**
     * Declared without static, so each Receipt belongs to an enclosing DictConstants instance and
     * must be created with outer.new Receipt(). Its three strings stay null until they are set.
     */
    public class Receipt {
        public String header;
        public String body;
        public String footer;

        public void setHeader(String header) {
            this.header = header;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setFooter(String footer) {
            this.footer = footer;
        }

        public String getHeader() {
            return header;
        }

        public String getBody() {
            return body;
        }

        public String getFooter() {
            return footer;
        }
    }

    /**
     * Covers 14 to 20 once each, but out of order: VALUE_2 is 16 and VALUE_7 is 15, so sorting by
     * name does not sort by value.
     */
    public static final class MenuItemId {
        public static final int VALUE_1 = 14;
        public static final int VALUE_2 = 16;
        public static final int VALUE_3 = 19;
        public static final int VALUE_4 = 20;
        public static final int VALUE_5 = 17;
        public static final int VALUE_6 = 18;
        public static final int VALUE_7 = 15;
    }

    /**
     * 发票类型
     */
    public static final class InvoiceTypeText {
        public static final int VALUE_1 = 1; // 个人发票
        public static final int VALUE_2 = 2; // 企业发票

        /**
         * 根据发票类型代码，获取发票类型名称
         *
         * @param type 发票类型代码
         * @return 发票类型文本
         */
        public static String getInvoiceTypeText(int type) {
            // Unknown codes, including InvoiceType.VALUE_3 and an unassigned 0, return an empty
            // string rather than null, so the result can be shown directly without a null check.
            switch (type) {
                case VALUE_1:
                    return "个人发票";
                case VALUE_2:
                    return "企业发票";
                default:
                    return "";
            }
        }

    }

    /**
     * 退款方式
     */
    public static final class RefundReasonText {
        public static final int VALUE_1 = 1; // 仅退款
        public static final int VALUE_2 = 2; // 退货退款

        /**
         * 根据退款方式代码，获取退款方式名称
         *
         * @param type 退款方式代码
         * @return 退款方式文本
         */
        public static String getRefundReasonText(int type) {
            // Any code other than 1 or 2, such as an unassigned 0, returns a third text that
            // differs from both labels, so a value that was never chosen shows as that text.
            switch (type) {
                case VALUE_1:
                    return "仅退款";
                case VALUE_2:
                    return "退货退款";
                default:
                    return "请选择退款方式";
            }
        }

    }


    /**
     * 拼团状态文本
     */
    public static final class GroupStatusText {
        public static final int VALUE_1 = 1; // 开团成功
        public static final int VALUE_2 = 2; // 参团成功
        public static final int VALUE_3 = 3; // 已拼成

        /**
         * 根据拼团状态代码，获取拼团状态名称
         *
         * @param status 拼团状态
         * @return 拼团状态文本
         */
        public static String getGroupStatusText(int status) {
            // The default returns the same text as VALUE_1, so an unknown status such as 0
            // displays exactly like VALUE_1 and cannot be told apart from it by the text.
            switch (status) {
                case GroupStatusText.VALUE_1:
                    return "开团成功";
                case GroupStatusText.VALUE_2:
                    return "参团成功";
                case GroupStatusText.VALUE_3:
                    return "已拼成";
                default:
                    return "开团成功";
            }
        }
    }


    /**
     * 性别代码
     */
    public static class GenderCode {
        /**
         * String.equals is case-sensitive, so only these exact lowercase spellings match.
         */
        public static final String VALUE_1 = "male"; // 男性
        public static final String VALUE_2 = "female"; // 女性
    }

    /**
     * SESSION_LIST sits between the two strings shared with AdItemType, so VALUE_3 here equals
     * AdItemType.VALUE_2, not AdItemType.VALUE_3.
     */
    public static final class ListItemType {
        public static final String VALUE_1 = "BANNER";
        public static final String VALUE_2 = "SESSION_LIST";
        public static final String VALUE_3 = "ITEM_LIST";
    }

    /**
     * 图片尺寸后缀
     */
    public static final class ImageSizeSuffix {
        public static final String VALUE_1 = "@!1200wp";
        public static final String VALUE_2 = "@!800wp";
        public static final String VALUE_3 = "@!400wp";
        public static final String VALUE_4 = "@!200wp";
    }

    /**
     * Sixteen distinct values in no numeric order (VALUE_2 is 27, VALUE_3 is 6), so neither
     * sorting nor range tests follow the VALUE_N names.
     */
    public static final class FeatureId {
        public static final int VALUE_1 = 2;
        public static final int VALUE_2 = 27;
        public static final int VALUE_3 = 6;
        public static final int VALUE_4 = 29;
        public static final int VALUE_5 = 7;
        public static final int VALUE_6 = 11;
        public static final int VALUE_7 = 13;
        public static final int VALUE_8 = 14;
        public static final int VALUE_9 = 18;
        public static final int VALUE_10 = 19;
        public static final int VALUE_11 = 21;
        public static final int VALUE_12 = 20;
        public static final int VALUE_13 = 22;
        public static final int VALUE_14 = 23;
        public static final int VALUE_15 = 24;
        public static final int VALUE_16 = 25;
    }

    public static final class OptionType {
        public static final int VALUE_1 = 1;
        public static final int VALUE_2 = 2;
        public static final int VALUE_3 = 3;
    }

    /**
     * SelectType and PickType hold the same pair, 1 and 2.
     */
    public static class SelectType {
        public static final int VALUE_1 = 1;
        public static final int VALUE_2 = 2;
    }

    public static final class PickType {
        public static final int VALUE_1 = 1;
        public static final int VALUE_2 = 2;
    }

}
