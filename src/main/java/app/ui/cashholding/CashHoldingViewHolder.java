/*
 * Drives one caption/value row that shows a single field from position, cash or portfolio-summary
 * data. inflateViews builds the plain or panel layout and tags it with the holder; one of the bind
 * methods then stores a data source, subscribes this holder to it for the chosen field and can
 * paint at once. Later changes arrive through onDataChanged, which picks the update method by the
 * source's runtime class. Every text change goes through updateLabel or postText, which hand the
 * view work to UiUtils.runOnUi with the activity. inflateViews must run before any painting, since
 * the painters write to the caption and value views it finds.
 */
package app.ui.cashholding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.R;

import util.StringUtils;

import config.AppConfig;

import g2.BrokerListener;
import data.DataSource;

import rows.RowViews;

import account.AccountContext;
import account.AccountInfo;
import account.PortfolioSummary;

import r.Codes;

import model.Market;
import types.QuoteField;
import types.Theme;

import app.format.FormatType;
import app.format.StyleKind;
import app.format.UiUtils;
import app.format.ValueFormatter;

import java.util.Locale;

/**
 * The holder is stored on its own row view with setTag, so code holding the row can reach it, and
 * it receives data callbacks as a BrokerListener.
 */
@SuppressWarnings("WeakerAccess")
public final class CashHoldingViewHolder implements BrokerListener {
    /**
     * Filled by inflateViews; updateLabel, postText and applyColors read their views from here, so
     * inflation has to come first.
     */
    public final RowViews views = new RowViews();
    /**
     * Read by updateLabel, whose currency suffixes apply only when its market is Market.HK.
     */
    public final AppConfig config = AppConfig.get();

    /**
     * Supplies the LayoutInflater and is passed to every UiUtils.runOnUi call.
     */
    public final Activity activity;
    /**
     * Used only as the parent for inflation with attachToRoot false, so the row gets layout params
     * from it without being added to it.
     */
    public final ViewGroup container;

    // 1: row layout, 2: panel layout
    public int displayMode = 1;

    /**
     * Each of the three source fields is non-null only while this holder is subscribed to it: a
     * bind method sets it only when both data and a non-None type are given, and clears it after
     * unsubscribing.
     */
    public AccountInfo positionData = null;
    public AccountContext cashData = null;
    public PortfolioSummary summaryData = null;

    /**
     * label and rowType are shared by the three bind methods, so whichever bind ran last decides
     * them, even while another source stays subscribed.
     */
    public String label = null;
    public QuoteField rowType = null;

    /**
     * Only stores the references; no views exist until inflateViews runs.
     */
    public CashHoldingViewHolder(final Activity activity, final ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    /**
     * Invoked by the garbage collector before reclaiming the holder; it releases subscriptions by
     * binding null with QuoteField.None and no repaint. Codes.categoryOf(displayMode) decides
     * which: category 0 releases the position source, 1 releases cash and summary, any other
     * releases nothing.
     */
    @Override
    public final void finalize() throws Throwable {
        switch (Codes.categoryOf(displayMode)) {
            case 0:
                bindPosition(null, "", QuoteField.None, false);
                break;
            case 1:
                bindCash(null, "", QuoteField.None, false);
                bindSummary(null, "", QuoteField.None, false);
            default:
                break;
        }

        super.finalize();
    }

    /**
     * Rebuilds the view references for a mode: 1 inflates the plain row, 2 the panel row.
     * displayMode is recorded here so applyColors and finalize follow the new mode. Only these two
     * values assign rowView, and the closing setTag reads rowView, so callers pass 1 or 2.
     */
    public final void inflateViews(final int displayMode) {
        // These four are cleared before inflating so views from an earlier layout are not left in
        // them.
        views.rowView = null;
        views.pairSepView = null;
        views.captionView = null;
        views.valueView = null;

        this.displayMode = displayMode;

        final LayoutInflater inflater = activity.getLayoutInflater();

        // displayMode - 1 turns the 1-based mode into the case index: mode 1 gives 0 (plain row),
        // mode 2 gives 1 (panel).
        switch (displayMode - 1) {
            case 0: {
                // 默认
                views.rowView = (ViewGroup) inflater.inflate(R.layout.cashholding_row_ctrl, container, false);
                // The plain row has no separator or indicator; nulling them drops any left from an
                // earlier panel inflation.
                views.pairSepView = null;
                views.indicatorView = null;

                views.captionView = views.rowView.findViewById(R.id.lblCap_Key);
                views.valueView = views.rowView.findViewById(R.id.lblVal_Val);

                break;
            }
            case 1: {
                // 面板模式
                views.rowView = (ViewGroup) inflater.inflate(R.layout.cashholding_panel_row_ctrl, container, false);
                // The panel adds background, separator and indicator views, which applyColors
                // colours when present.
                views.backgroundView = views.rowView.findViewById(R.id.view_background);
                views.pairSepView = views.rowView.findViewById(R.id.view_Pair_sep);
                views.indicatorView = views.rowView.findViewById(R.id.view_indicator);

                views.captionView = views.rowView.findViewById(R.id.lblCap_Key);
                views.valueView = views.rowView.findViewById(R.id.lblVal_Val);

                // Since the row was inflated with the container as root, the inflater has given it
                // layout params; the height is then set to UiUtils.dimens.dp(35). If the params
                // are null the height stays as the layout declares.
                final ViewGroup.LayoutParams params = views.rowView.getLayoutParams();

                if (null != params) {
                    params.height = UiUtils.dimens.dp(35);
                }
                break;
            }
        }

        // Lets code that only has the row view get back to this holder.
        views.rowView.setTag(this);
    }

    /**
     * Switches the summary source: rowType and label are stored first, any previous summary source
     * is unsubscribed and forgotten, and data is subscribed for type only when both are usable.
     * For example bindSummary(s, "Total", f, true) with f not None subscribes s for f and posts
     * its current value, while a None type posts an empty value with the default style.
     */
    public final void bindSummary(final PortfolioSummary data, final String label, final QuoteField type, final boolean update) {
        rowType = type;
        this.label = label;

        // The old source is released before the new one is taken, so rebinding the same object
        // unsubscribes it and then subscribes it again for the new type.
        if (null != summaryData) {
            summaryData.unsubscribe(this);
            summaryData = null;
        }

        if (null != data) {
            // With a None type the data is neither stored nor subscribed, so no callbacks arrive
            // for it.
            if (rowType != QuoteField.None) {
                summaryData = data;
                data.subscribe(this, type);
            }
        }

        // The value is read through summaryData, which is null unless the subscription above was
        // made, giving an empty value in that case.
        if (update) {
            updateLabel(type, label);
            updateSummaryValue(rowType, summaryData);
        }
    }

    /**
     * Same steps as bindSummary for the cash source; a call with null data, as finalize makes,
     * only releases the current source and resets label and rowType.
     */
    public final void bindCash(final AccountContext data, final String label, final QuoteField type, final boolean update) {
        rowType = type;
        this.label = label;

        if (null != cashData) {
            cashData.unsubscribe(this);
            cashData = null;
        }

        if (null != data) {
            if (rowType != QuoteField.None) {
                cashData = data;
                data.subscribe(this, type);
            }
        }

        // Repaints from the stored fields; a None rowType or unstored cashData yields an empty
        // value.
        if (update) {
            updateLabel(rowType, this.label);
            updateCashValue(rowType, cashData);
        }
    }

    /**
     * Same steps for the position source. Because rowType and label are shared, binding a position
     * after a cash source on the same holder also changes the label later cash callbacks write.
     */
    public final void bindPosition(final AccountInfo data, final String label, final QuoteField type, final boolean update) {
        rowType = type;
        this.label = label;

        if (null != positionData) {
            positionData.unsubscribe(this);
            positionData = null;
        }

        if (null != data) {
            if (rowType != QuoteField.None) {
                positionData = data;
                data.subscribe(this, type);
            }
        }

        if (update) {
            updateLabel(rowType, this.label);
            updatePositionValue(rowType, positionData);
        }
    }

    /**
     * Colours the row for the category Codes.categoryOf(displayMode) gives: 0 makes the row
     * background transparent, 1 colours the panel's background, indicator and separator, each only
     * if inflation found it. The caption colour is set in every case, so captionView must already
     * exist.
     */
    public final void applyColors(final Theme theme) {
        switch (Codes.categoryOf(displayMode)) {
            case 0:
                views.rowView.setBackgroundColor(UiUtils.getColor(R.color.TRANSPARANT));
                break;

            case 1:
                if (null != views.backgroundView) {
                    views.backgroundView.setBackgroundColor(UiUtils.getColor(R.color.BGCOLOR_PANEL));
                }
                if (null != views.indicatorView) {
                    views.indicatorView.setBackgroundColor(UiUtils.getColor(R.color.BGCOLOR_PANEL_BAR));
                }
                if (null != views.pairSepView) {
                    views.pairSepView.setBackgroundColor(UiUtils.getColor(R.color.BGCOLOR_PANEL_SEP));
                }
                break;

            default:
                break;
        }

        views.captionView.setTextColor(UiUtils.getColor(R.color.FGCOLOR_TEXT_CAP));
    }

    /**
     * Shows one cash field. None or a null source clears the value with the default style. Some
     * ordinals already hold text and are posted as-is; the rest select a Double and a FormatType,
     * leave the switch and are formatted once at the end. An unlisted ordinal returns without
     * posting, so the value view keeps what it showed before.
     */
    public final void updateCashValue(final QuoteField field, final AccountContext data) {
        if (field == QuoteField.None || null == data) {
            postText("", StyleKind.StyleDef, null);
            return;
        }

        Double value;

        FormatType type;

        // cases are QuoteField ordinals
        switch (field.ordinal()) {
            // Text cases post with StyleVal and a null number, then return so the numeric
            // formatting below is skipped.
            case 689:
                postText(data.text689, StyleKind.StyleVal, null);
                return;
            case 690:
                postText(data.text690, StyleKind.StyleVal, null);
                return;

            case 743:
                postText(data.text743, StyleKind.StyleVal, null);
                return;
            case 745:
                postText(data.text745, StyleKind.StyleVal, null);
                return;
            case 744:
                postText(data.text744, StyleKind.StyleVal, null);
                return;

            // Numeric cases only record value and format; the shared postText after the switch
            // does the posting.
            case 720:
                value = data.value720;
                type = FormatType.FormatCashAmount;
                break;
            case 721:
                value = data.value721;
                type = FormatType.FormatCashAmount;
                break;

            // The two buying-power fields use FormatBuyPower instead of FormatCashAmount; in the
            // HK market updateLabel also adds a currency to their captions.
            case 724:
                value = data.buyPower724;
                type = FormatType.FormatBuyPower;
                break;
            case 725:
                value = data.buyPower725;
                type = FormatType.FormatBuyPower;
                break;

            case 730:
                value = data.value730;
                type = FormatType.FormatCashAmount;
                break;
            case 733:
                value = data.value733;
                type = FormatType.FormatCashAmount;
                break;

            case 758:
                value = data.value758;
                type = FormatType.FormatCashAmount;
                break;
            case 759:
                value = data.value759;
                type = FormatType.FormatCashAmount;
                break;

            case 740:
                value = data.value740;
                type = FormatType.FormatCashAmount;
                break;
            case 741:
                value = data.value741;
                type = FormatType.FormatCashAmount;
                break;
            case 742:
                value = data.value742;
                type = FormatType.FormatCashAmount;
                break;

            case 736:
                value = data.value736;
                type = FormatType.FormatCashAmount;
                break;
            case 737:
                value = data.value737;
                type = FormatType.FormatCashAmount;
                break;
            case 738:
                value = data.value738;
                type = FormatType.FormatCashAmount;
                break;

            case 672:
                value = data.value672;
                type = FormatType.FormatCashAmount;
                break;
            case 665:
                value = data.value665;
                type = FormatType.FormatCashAmount;
                break;
            case 674:
                value = data.value674;
                type = FormatType.FormatCashAmount;
                break;

            case 541:
                value = data.value541;
                type = FormatType.FormatCashAmount;
                break;
            case 553:
                value = data.value553;
                type = FormatType.FormatCashAmount;
                break;
            case 734:
                value = data.value734;
                type = FormatType.FormatCashAmount;
                break;
            case 735:
                value = data.value735;
                type = FormatType.FormatCashAmount;
                break;

            case 675:
                value = data.value675;
                type = FormatType.FormatCashAmount;
                break;

            // Unlisted fields leave the view untouched.
            default:
                return;
        }

        // The raw value is passed with the formatted text so UiUtils.applyStyle receives it under
        // StyleDownOnly; formatByType gets Integer.MIN_VALUE as its third argument for every field
        // here.
        postText(ValueFormatter.formatByType(type, value, Integer.MIN_VALUE), StyleKind.StyleDownOnly, value);
    }

    /**
     * Shows one position field with the same shape as updateCashValue: empty default on None or
     * null, one Double and FormatType per listed ordinal, a single formatted post after the
     * switch, and no change for unlisted ordinals. The exceptions are the exchange rate with
     * FormatExchgRate, the margin ratio with MarginRatio, and the margin-status text case.
     */
    public final void updatePositionValue(final QuoteField field, final AccountInfo data) {
        if (field == QuoteField.None || null == data) {
            postText("", StyleKind.StyleDef, null);
            return;
        }

        Double value;

        FormatType type;

        // cases are QuoteField ordinals
        switch (field.ordinal()) {
            case 706:
                value = data.value706;
                type = FormatType.FormatCashAmount;
                break;
            case 707:
                value = data.value707;
                type = FormatType.FormatCashAmount;
                break;
            case 653:
                value = data.value653;
                type = FormatType.FormatCashAmount;
                break;
            case 654:
                value = data.value654;
                type = FormatType.FormatCashAmount;
                break;
            case 655:
                value = data.value655;
                type = FormatType.FormatCashAmount;
                break;
            case 656:
                value = data.value656;
                type = FormatType.FormatCashAmount;
                break;
            case 657:
                value = data.value657;
                type = FormatType.FormatCashAmount;
                break;
            case 658:
                value = data.value658;
                type = FormatType.FormatCashAmount;
                break;
            // Margin status is posted as text: Codes.categoryOf(marginStatus) 1, 2 or 3 picks
            // LBL_MARGIN_STATUS_NORMAL, LBL_MARGIN_STATUS_MARGINCALL or LBL_MARGIN_STATUS_FSELL;
            // any other category leaves Integer.MIN_VALUE as a no-label mark, which posts an empty
            // string. The number 0 goes to applyStyle for every status.
            case 852: {
                final int statusLabel;

                switch (Codes.categoryOf(data.marginStatus)) {
                    case 1:
                        statusLabel = R.string.LBL_MARGIN_STATUS_NORMAL;
                        break;
                    case 2:
                        statusLabel = R.string.LBL_MARGIN_STATUS_MARGINCALL;
                        break;
                    case 3:
                        statusLabel = R.string.LBL_MARGIN_STATUS_FSELL;
                        break;
                    default:
                        statusLabel = Integer.MIN_VALUE;
                        break;
                }

                postText(statusLabel != Integer.MIN_VALUE ? UiUtils.getLabel(statusLabel) : "", StyleKind.StyleDownOnly, 0);

                return;
            }
            case 541:
                value = data.value541;
                type = FormatType.FormatCashAmount;
                break;
            case 553:
                value = data.value553;
                type = FormatType.FormatCashAmount;
                break;
            case 647:
                value = data.exchgRate647;
                type = FormatType.FormatExchgRate;
                break;
            case 648:
                value = data.value648;
                type = FormatType.FormatCashAmount;
                break;
            case 649:
                value = data.value649;
                type = FormatType.FormatCashAmount;
                break;
            case 650:
                value = data.value650;
                type = FormatType.FormatCashAmount;
                break;
            case 651:
                value = data.value651;
                type = FormatType.FormatCashAmount;
                break;
            case 660:
                value = data.value660;
                type = FormatType.FormatCashAmount;
                break;
            case 661:
                value = data.value661;
                type = FormatType.FormatCashAmount;
                break;
            case 662:
                value = data.value662;
                type = FormatType.FormatCashAmount;
                break;
            case 663:
                value = data.value663;
                type = FormatType.FormatCashAmount;
                break;
            case 664:
                value = data.value664;
                type = FormatType.FormatCashAmount;
                break;
            case 668:
                value = data.value668;
                type = FormatType.FormatCashAmount;
                break;
            case 669:
                value = data.value669;
                type = FormatType.FormatCashAmount;
                break;
            case 670:
                value = data.value670;
                type = FormatType.FormatCashAmount;
                break;
            case 671:
                value = data.value671;
                type = FormatType.FormatCashAmount;
                break;
            case 675:
                value = data.value675;
                type = FormatType.FormatCashAmount;
                break;
            case 676:
                value = data.value676;
                type = FormatType.FormatCashAmount;
                break;
            case 677:
                value = data.value677;
                type = FormatType.FormatCashAmount;
                break;
            case 678:
                value = data.value678;
                type = FormatType.FormatCashAmount;
                break;
            case 680:
                value = data.value680;
                type = FormatType.FormatCashAmount;
                break;
            case 681:
                value = data.value681;
                type = FormatType.FormatCashAmount;
                break;
            case 682:
                value = data.value682;
                type = FormatType.FormatCashAmount;
                break;
            case 685:
                value = data.value685;
                type = FormatType.FormatCashAmount;
                break;
            case 686:
                value = data.value686;
                type = FormatType.FormatCashAmount;
                break;
            case 687:
                value = data.value687;
                type = FormatType.FormatCashAmount;
                break;
            case 688:
                value = data.marginRatio688;
                type = FormatType.MarginRatio;
                break;
            case 693:
                value = data.value693;
                type = FormatType.FormatCashAmount;
                break;
            case 694:
                value = data.value694;
                type = FormatType.FormatCashAmount;
                break;
            case 695:
                value = data.value695;
                type = FormatType.FormatCashAmount;
                break;
            case 696:
                value = data.value696;
                type = FormatType.FormatCashAmount;
                break;
            case 697:
                value = data.value697;
                type = FormatType.FormatCashAmount;
                break;
            case 698:
                value = data.value698;
                type = FormatType.FormatCashAmount;
                break;
            case 701:
                value = data.value701;
                type = FormatType.FormatCashAmount;
                break;
            case 702:
                value = data.value702;
                type = FormatType.FormatCashAmount;
                break;
            case 703:
                value = data.value703;
                type = FormatType.FormatCashAmount;
                break;
            case 704:
                value = data.value704;
                type = FormatType.FormatCashAmount;
                break;
            case 710:
                value = data.value710;
                type = FormatType.FormatCashAmount;
                break;
            case 711:
                value = data.value711;
                type = FormatType.FormatCashAmount;
                break;
            case 712:
                value = data.value712;
                type = FormatType.FormatCashAmount;
                break;
            case 713:
                value = data.value713;
                type = FormatType.FormatCashAmount;
                break;
            case 714:
                value = data.value714;
                type = FormatType.FormatCashAmount;
                break;
            case 716:
                value = data.value716;
                type = FormatType.FormatCashAmount;
                break;
            case 717:
                value = data.value717;
                type = FormatType.FormatCashAmount;
                break;
            case 734:
                value = data.value734;
                type = FormatType.FormatCashAmount;
                break;
            case 735:
                value = data.value735;
                type = FormatType.FormatCashAmount;
                break;
            case 844:
                value = data.value844;
                type = FormatType.FormatCashAmount;
                break;
            case 846:
                value = data.value846;
                type = FormatType.FormatCashAmount;
                break;
            case 847:
                value = data.value847;
                type = FormatType.FormatCashAmount;
                break;
            case 848:
                value = data.value848;
                type = FormatType.FormatCashAmount;
                break;
            case 849:
                value = data.value849;
                type = FormatType.FormatCashAmount;
                break;
            case 755:
                value = data.value755;
                type = FormatType.FormatCashAmount;
                break;
            case 756:
                value = data.value756;
                type = FormatType.FormatCashAmount;
                break;
            case 757:
                value = data.value757;
                type = FormatType.FormatCashAmount;
                break;
            // Ordinals handled only by updateCashValue, such as 720, are not listed here, so a
            // position source bound to one of them posts nothing.
            default:
                return;
        }

        postText(ValueFormatter.formatByType(type, value, Integer.MIN_VALUE), StyleKind.StyleDownOnly, value);
    }

    /**
     * Shows one portfolio-summary field. Unlike the other two update methods, each case posts
     * itself and there is no default, so an unlisted ordinal posts nothing and the old value
     * stays. The date case uses StyleVal with no number; each amount case uses its own FormatType
     * with StyleDownOnly and the raw value.
     */
    public final void updateSummaryValue(final QuoteField field, final PortfolioSummary data) {
        if (QuoteField.None == field || null == data) {
            postText("", StyleKind.StyleDef, null);
            return;
        }

        Double value;

        // cases are QuoteField ordinals
        switch (field.ordinal()) {
            // 日期
            case 557:
                // Joins the LBL_STARTING_DATE label and the date from
                // formatDateTime(FormatType.Date, ...) as "label: date".
                final String dateText = String.format(Locale.US, "%s: %s", UiUtils.getLabel(R.string.LBL_STARTING_DATE),
                        ValueFormatter.formatDateTime(FormatType.Date, data.startingDate));
                postText(dateText, StyleKind.StyleVal, null);
                break;
            case 559:
                // 实由盈亏(RealizedPL)
                value = data.totalRealizedPL;

                postText(ValueFormatter.formatByType(FormatType.TotalRealizedPL, value, Integer.MIN_VALUE), StyleKind.StyleDownOnly, value);
                break;
            case 558:
                // 未实由盈亏(UnrealizedPL)
                value = data.totalUnrealizedPL;

                postText(ValueFormatter.formatByType(FormatType.TotalUnrealizedPL, value, Integer.MIN_VALUE), StyleKind.StyleDownOnly, value);
                break;
            case 560:
                // 累计盈亏(TotalPL)
                value = data.totalPL;

                postText(ValueFormatter.formatByType(FormatType.TotalPL, value, Integer.MIN_VALUE), StyleKind.StyleDownOnly, value);
                break;
            case 561:
                // 损益比率
                value = data.totalPLPct;

                postText(ValueFormatter.formatByType(FormatType.TotalPLPct, value, Integer.MIN_VALUE), StyleKind.StyleDownOnly, value);
                break;
            // 总资金(TotalAsset)
            case 564:
                value = data.totalAsset;

                postText(ValueFormatter.formatByType(FormatType.TotalAsset, value, Integer.MIN_VALUE), StyleKind.StyleDownOnly, value);
                break;
            // 手续费(Fee)
            case 562:
                value = data.accruedFee;

                postText(ValueFormatter.formatByType(FormatType.TotalFee, value, Integer.MIN_VALUE), StyleKind.StyleDownOnly, value);
                break;
            // 总成本(TotalCost)
            case 563:
                value = data.accruedCost;

                postText(ValueFormatter.formatByType(FormatType.TotalCost, value, Integer.MIN_VALUE), StyleKind.StyleDownOnly, value);
                break;
            // 市场值(MarketValue)
            case 566:
                value = data.totalMarketValue;

                postText(ValueFormatter.formatByType(FormatType.TotalMarketValue, value, Integer.MIN_VALUE), StyleKind.StyleDownOnly, value);
                break;
            // 现金余额(CashBalance)
            case 565:
                value = data.totalCashBal;

                postText(ValueFormatter.formatByType(FormatType.TotalCashBalance, value, Integer.MIN_VALUE), StyleKind.StyleDownOnly, value);
                break;
        }
    }

    /**
     * Sets the caption text, with a blank label becoming "". Only in the HK market and only for a
     * non-blank label, ordinals 724 and 725 gain a currency suffix: "Buying power" on 724 becomes
     * "Buying power (HKD)", on 725 "Buying power (CNY)"; every other case keeps the label as
     * given.
     */
    public final void updateLabel(final QuoteField field, final String label) {
        String labelValue = StringUtils.isBlank(label) ? "" : label;

        if (!StringUtils.isBlank(labelValue) && config.market == Market.HK) {
            // cases are QuoteField ordinals
            switch (field.ordinal()) {
                case 724:
                    labelValue = String.format(Locale.US, "%s (HKD)", labelValue);
                    break;
                case 725:
                    labelValue = String.format(Locale.US, "%s (CNY)", labelValue);
                    break;
            }
        }

        // The lambda needs an effectively final variable, so the reassigned labelValue is copied
        // before capture.
        final String labelText = labelValue;
        // The caption write goes through UiUtils.runOnUi with the activity, the same route
        // postText uses for the value.
        UiUtils.runOnUi(() -> views.captionView.setText(labelText), activity);
    }

    /**
     * Writes the value text and applies the style in one runnable, so both are handed to runOnUi
     * together; blank text is posted as "". number may be null, as the empty and text-only cases
     * pass.
     */
    public final void postText(final String text, final StyleKind styleKind, final Number number) {
        final String valueText = StringUtils.isBlank(text) ? "" : text;
        UiUtils.runOnUi(() -> {
            views.valueView.setText(valueText);
            UiUtils.applyStyle(views.valueView, styleKind, number);
        }, activity);
    }

    /**
     * Callback from a subscribed source. The runtime class picks the update method, tested in the
     * order AccountInfo, AccountContext, PortfolioSummary, and any other source is ignored. Both
     * caption and value use the field the callback names rather than rowType, with the shared
     * label.
     */
    @Override
    public final void onDataChanged(final DataSource source, final QuoteField type) {
        if (source instanceof AccountInfo) {
            final AccountInfo data = (AccountInfo) source;

            updateLabel(type, label);
            updatePositionValue(type, data);
        } else if (source instanceof AccountContext) {
            final AccountContext data = (AccountContext) source;

            updateLabel(type, label);
            updateCashValue(type, data);
        } else if (source instanceof PortfolioSummary) {
            final PortfolioSummary data = (PortfolioSummary) source;

            updateLabel(type, label);
            updateSummaryValue(type, data);
        }
    }

    // The names the sectioned tables (app.stock.ui.SectionedListAdapter) use.
    public final void setRowStyle(final int displayMode) { inflateViews(displayMode); }

    /**
     * Forwards to bindCash, so it shares rowType and label with the other binders.
     */
    public final void bindAccount(final AccountContext data, final String label, final QuoteField type, final boolean update) { bindCash(data, label, type, update); }

    /**
     * Forwards to bindPosition, with the same shared rowType and label.
     */
    public final void bindItem(final AccountInfo data, final String label, final QuoteField type, final boolean update) { bindPosition(data, label, type, update); }

    /**
     * Forwards to applyColors, passing the theme on as given.
     */
    public final void applyTheme(final Theme theme) { applyColors(theme); }
}
