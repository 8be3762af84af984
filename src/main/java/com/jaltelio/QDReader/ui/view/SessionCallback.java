package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.sinaweibo.SinaShareHelper;

/**
 * Hears how a Sina sign-in ended, for the book forum (forumOwner) or an interaction panel
 * (panelOwner); only one is set. A stored token turns the owner's Sina share on.
 */
final class SessionCallback implements SinaShareHelper.Callback {

	final ForumView forumOwner;
	final Interaction_base panelOwner;

	SessionCallback(ForumView owner) {
		this.forumOwner = owner;
		this.panelOwner = null;
	}

	SessionCallback(Interaction_base owner) {
		this.forumOwner = null;
		this.panelOwner = owner;
	}

	@Override
	public final void onAuthorized(boolean success) {
		if (!success) {
			return;
		}
		if (forumOwner != null) {
			forumOwner.markSinaShared();
		} else {
			panelOwner.onSinaBound();
		}
	}
}
