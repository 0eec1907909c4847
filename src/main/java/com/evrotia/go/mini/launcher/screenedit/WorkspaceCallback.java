package com.evrotia.go.mini.launcher.screenedit;

/**
 * What the screen-edit view tells its host (the launcher) about the cards: ids are card
 * positions, and a change the host must keep (home screen, screen order) is reported here.
 */
public interface WorkspaceCallback {
    /**
     * Whether the host allows one more screen.
     */
    boolean canAddCard();

    void onCardMoved(int from, int to);

    void onDefaultCardChanged(int id);

    void onDragEnded();

    void onFirstLayout();

    /**
     * The home card is now the card at id; persist says whether the host should store it.
     */
    void onHomeCardChanged(int id, boolean persist);

    void onMoveFinished();

    void onPageChanged(int page, int count);

    void onZoomInFinished(boolean animate);

    void onZoomOutFinished();

    /**
     * The colour laid behind the cards while zooming.
     */
    void setOverlayColor(int argb);

    /**
     * The remove button of the card at id was pressed; the host confirms and removes it.
     */
    void onRemoveCardRequested(int id);

    void onCardRemoved(int id);

    void onCardDragStarted(int id);
}
