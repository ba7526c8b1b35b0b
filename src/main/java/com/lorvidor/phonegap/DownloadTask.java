/*
 * Starts a download with the url, directory and file name stored on the plugin, so those must be
 * set before this runs.
 */
package com.lorvidor.phonegap;

class DownloadTask implements Runnable {
    final MelonDownloadPlugin plugin;

    DownloadTask(MelonDownloadPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        plugin.downloadFile(plugin.url, plugin.downloadDir, plugin.fileName);
    }
}
