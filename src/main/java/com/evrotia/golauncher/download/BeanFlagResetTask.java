/*
 * Runnable that clears the scheduled flag on the download bean it was built with, whenever it
 * runs.
 */
package com.evrotia.golauncher.download;

class BeanFlagResetTask implements Runnable {
    BeanFlagResetTask(UtilsDownloadBean bean) {
        this.bean = bean;
    }

    @Override
    public void run() {
        bean.scheduled = false;
    }

    final UtilsDownloadBean bean;
}
