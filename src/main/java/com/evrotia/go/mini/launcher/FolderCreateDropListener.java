/*
 * Timer callback that shows the folder ring at one cell once a hover delay over that cell expires.
 * It lazily creates the workspace's shared FolderRingRenderer and points it at this listener's
 * layout and cell. It then starts the renderer's show animation, attaches it to the layout,
 * redraws the ring and sets drag mode 1.
 */
package com.evrotia.go.mini.launcher;

import com.evrotia.go.mini.launcher.folder.FolderRingRenderer;

class FolderCreateDropListener implements TimerListener {
    CellLayout cellLayout;
    int cellX;
    int cellY;
    final Workspace workspace;

    public FolderCreateDropListener(Workspace workspace, CellLayout layout, int cellX, int cellY) {
        this.workspace = workspace;
        this.cellLayout = layout;
        this.cellX = cellX;
        this.cellY = cellY;
    }

    @Override
    public void onTimerFinished(DelayedTrigger timer) {
        // The renderer is created once and reused by later callbacks through the workspace field.
        if (this.workspace.folderOpenHelper == null) {
            this.workspace.folderOpenHelper = new FolderRingRenderer(this.workspace.launcher, null);
        }
        this.workspace.folderOpenHelper.setCellPosition(this.cellX, this.cellY);
        this.workspace.folderOpenHelper.setCellLayout(this.cellLayout);
        this.workspace.folderOpenHelper.animateShow();
        this.cellLayout.showFolderRing(this.workspace.folderOpenHelper);
        this.cellLayout.redrawFolderRing();
        this.workspace.setDragMode(1);
    }
}
