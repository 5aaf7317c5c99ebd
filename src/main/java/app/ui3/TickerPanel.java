package app.ui3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;

import app.format.UiUtils;
import app.message.FieldMessage;
import app.model.QuoteData2;
import app.service.ServiceLocator;
import app.trading.StockRegistry;
import base.BaseFragment;
import fragment.FragmentListener;
import message.Event;
import model.PlanInfo;
import p4.MessageListener;
import table.BaseTableAdapter;
import table.TableListener;
import types.QuoteAction;
import types.ScreenId;
import ui.resources.LayoutRes;
import ui.resources.StringRes;
import ui.resources.ViewIds;

/**
 * The stock search (ScreenId.StockSearch, in the root's overlay): the typed text goes to the price
 * feed, whose hits show a line each with the text highlighted. Choosing a hit hands its code back
 * to the screen that asked (the plan's parent), else opens its quote; either way the search closes.
 */
public class TickerPanel extends BaseFragment implements TableListener {
    /** The input field and its hint. */
    public static final class Binding {
        public View inputField, hintLayout;
    }

    public final Binding binding = new Binding();
    public TableBaseView tableView;
    public String inputText = "";
    /** The feed's list key of the search shown, and its hits. */
    public String searchKey;
    public final ArrayList<ServiceLocator> hits = new ArrayList<>();

    public TickerPanel() {
        screenId = ScreenId.StockSearch;
    }

    @Override
    public View n1(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.stock_search_view, parent, false);
        layoutRefs.rootView = (ViewGroup) view;
        ((TextView) view.findViewById(ViewIds.lblTitle)).setText(StringRes.TT_STOCK_SEARCH);
        view.findViewById(ViewIds.btnClose).setOnClickListener(v -> close());
        CustEditText input = view.findViewById(ViewIds.txt_Input);
        input.listener = this;
        binding.inputField = input;
        binding.hintLayout = (RelativeLayout) view.findViewById(ViewIds.view_Hint);
        tableView = view.findViewById(ViewIds.view_TableContent);
        tableView.listener = this;
        tableView.setAdapter(new Results());
        UiUtils.runOnUi(new ResultRefresher(this, 0));
        return view;
    }

    /** Each typed text asks the feed for the hits of its code or name. */
    @Override
    public void onTextChanged(CustEditText field, String text) {
        inputText = text;
        binding.hintLayout.setVisibility(View.GONE);
        FieldMessage request = new FieldMessage();
        request.groupCode = "SEARCH";
        request.symbol = searchKey = "SEARCH." + text.trim();
        sendRequest(request, new PlanInfo(ScreenId.StockSearch));
    }

    @Override
    public void onTextCleared(CustEditText field) {
        inputText = "";
        searchKey = null;
        binding.hintLayout.setVisibility(View.VISIBLE);
        hits.clear();
        UiUtils.runOnUi(new ResultRefresher(this, 1));
    }

    /** The feed's reply to the search shown: its list is the hits' codes. */
    @Override
    public void onInfoEvent(Event event) {
        if (event.symbol == null || !event.symbol.equals(searchKey)) {
            return;
        }
        hits.clear();
        for (String code : new ArrayList<>(StockRegistry.find(searchKey, true).items)) {
            hits.add(new ServiceLocator(StockRegistry.find(code, true)));
        }
        UiUtils.runOnUi(new ResultRefresher(this, 1));
    }

    /** A tap on a hit (the table's section 0, its row). */
    @Override
    public void onItemClick(View view, int section, int row) {
        if (row >= hits.size()) {
            return;
        }
        String code = hits.get(row).code;
        Object parent = plan == null ? null : plan.parent;
        if (parent instanceof FragmentListener) {
            ((FragmentListener) parent).onPlanResult(this, plan, code);
        } else if (parent instanceof MessageListener) {
            ((MessageListener) parent).onMessage(code);
        } else {
            navigate(QuoteAction.QuoteL1, new PlanInfo(ScreenId.Quote, code));
        }
        close();
    }

    public void close() {
        if (listener != null) {
            listener.onFragmentClosed(this);
        }
    }

    /** A line per hit, drawn by its TranslationPanel. */
    private final class Results extends BaseTableAdapter {
        @Override
        public int getRowCount() {
            return hits.size();
        }

        @Override
        public View getRowView(int position, ViewGroup parent) {
            View row = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.stock_search_row, parent, false);
            TranslationPanel panel = new TranslationPanel();
            panel.views.a = row.findViewById(ViewIds.lbl_Code);
            panel.views.b = row.findViewById(ViewIds.lbl_Market);
            panel.views.c = row.findViewById(ViewIds.lbl_Name);
            panel.views.d = row.findViewById(ViewIds.lbl_NameCn);
            panel.activity = tableView.activity;
            panel.language = settings.language;
            panel.translator = hits.get(position);
            panel.text = inputText;
            panel.refresh();
            return row;
        }
    }
}
