package com.evrotia.go.mini.launcher.screenedit;

/**
 * Told what the user did on a card: 1 home button, 3 remove button, 4 tap on the add card, 5 long
 * press, 6 touch down.
 */
public interface CardActionListener {
    void onCardAction(CardLayout card, int action);
}
