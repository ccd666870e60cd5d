/*
 * Runs ResourceManager.updateResources for the home page off the UI thread, holding the lock on
 * MetaDataReader.emptyByteArrayTwo so it serializes with other code locking that object.
 */
package com.valnorix.flydoulemi.util;

final class TaskThread extends Thread {
    private ActivityResolver downloadHost;

    TaskThread(ActivityResolver resolver) {
        this.downloadHost = resolver;
    }

    @Override
    public final void run() {
        synchronized (MetaDataReader.emptyByteArrayTwo) {
            try {
                new ResourceManager().updateResources(this.downloadHost.context, ReportTask.pageUrl, MetaDataReader.homePageTag, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
