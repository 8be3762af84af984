package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;

/**
 * Confirms the order with the stored key, or gives InteractionView's month tickets, whichever
 * dialog button was pressed.
 */
final class ConfirmClickListener implements DialogInterface.OnClickListener {
	final OrderHelper owner;
	private final String key;
	
	/** The month-ticket question of InteractionView: confirming gives count tickets. */
	private final InteractionView interaction;
	private final int count;

	ConfirmClickListener(OrderHelper owner, String key){
		this.owner = owner;
		this.key = key;
		this.interaction = null;
		this.count = 0;
	}

	ConfirmClickListener(InteractionView interaction, int count) {
		this.owner = null;
		this.key = null;
		this.interaction = interaction;
		this.count = count;
	}

	
 	@Override
 	public void onClick(DialogInterface dialog, int which) {
        if (interaction != null) {
            // The same share choices as the submit that earned the tickets.
            interaction.loadInteractionData("yp", count, "", 0, 0, 0, "", interaction.ticketType, interaction.ticketAmount);
            return;
        }
        OrderHelper.confirmOrder(owner, key);
   }
}
