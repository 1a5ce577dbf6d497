package com.dv.get.download;

/**
 * Database under the name the folder picker calls it by.
 */
public class DownloadHandler extends Database {
}
