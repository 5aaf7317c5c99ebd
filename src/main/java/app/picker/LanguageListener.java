package app.picker;

import app.contract.Contract;
import lang.Language;

/** A futures screen: told of a language change and of the contract picked in its ContractPicker. */
public interface LanguageListener {
    void onRefresh(Language language);

    void onContractSelected(Contract contract);
}
