package app.ticket;

/**
 * Posted to the UI thread to rebuild the confirm sections and then restyle the confirm button.
 */
public final class TicketRefreshTask implements Runnable
{
	// ********************************** Variable declaration **********************************

	// Enum selector
	public final int enumVal;

	// Outer class reference
	public final TicketConfirmFragment outerRef;

	// ********************************** Main Process **********************************

	/**
	 * Normal constructor
	 */
	public TicketRefreshTask(TicketConfirmFragment mainClass, int id)
	{
		enumVal = id;

		outerRef = mainClass;
	}

	/**
	 * Execute Runnable from outside
	 */
	@Override
	public final void run()
	{
		// Both branches do the same work, so ids 0 and 1 from the fragment behave alike.
		switch (enumVal)
		{
			case 0:
				outerRef.buildSections();
				outerRef.updateConfirmButton();
				break;

			default:
				outerRef.buildSections();
				outerRef.updateConfirmButton();
				break;
		}
	}
}
