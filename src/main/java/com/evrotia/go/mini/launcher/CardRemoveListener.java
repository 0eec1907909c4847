package com.evrotia.go.mini.launcher;

import android.content.DialogInterface;

import com.evrotia.go.mini.launcher.screenedit.CardLayout;

/**
 * The user confirmed removing the card's page in the screen editor.
 */
class CardRemoveListener implements DialogInterface.OnClickListener {
    final Launcher launcher;
    final CardLayout card;

    CardRemoveListener(Launcher launcher, CardLayout card) {
        this.launcher = launcher;
        this.card = card;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        launcher.screenView.removeCard(card);
    }
}
