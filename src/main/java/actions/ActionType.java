package actions;

/** The order action a reply names (AccountMessage.actionType), where the server names it so. */
public enum ActionType {
    None,
    AmendOrder,
    CancelOrder
}
