/*
 * Shows one button per futures contract code in a vertical list. setContracts replaces the codes
 * and calls reload, which rebuilds every button. The names are read from the settings' language at
 * reload time, so a language change needs another reload to rename the buttons.
 */
package app.picker;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;

import app.contract.Contract;
import app.contract.ContractCode;
import app.contract.MarketData;
import app.format.UiUtils;
import lang.Language;
import settings.SettingsProvider;
import types.Theme;
import ui.resources.ColorRes;

/** The list of futures contracts to pick from, a button each; a tap tells the listener. */
public final class ContractPicker extends LinearLayout {
    public LanguageListener listener;
    public final ArrayList<ContractCode> codes = new ArrayList<>();

    public ContractPicker(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setContracts(ArrayList list) {
        codes.clear();
        codes.addAll(list);
        reload();
    }

    /** Makes a button per contract, named in the user's language. */
    public void reload() {
        // Clearing first keeps a second reload from stacking a new set of buttons under the old
        // ones.
        removeAllViews();
        for (ContractCode code : codes) {
            Contract contract = MarketData.getInstance().findContract(code, false);
            Button button = new Button(getContext());
            // When no contract is found, the button shows the bare code, and tapping it hands the
            // listener null.
            button.setText(contract == null ? code.code : contract.name.text(SettingsProvider.getInstance().language, Language.English));
            button.setOnClickListener(v -> {
                // The listener is read at tap time, so it may be set after the buttons exist.
                if (listener != null) listener.onContractSelected(contract);
            });
            addView(button);
        }
    }

    public void applyTheme(Theme theme) {
        setBackgroundColor(UiUtils.getColor(ColorRes.BGCOLOR_APPLICATION));
    }
}
