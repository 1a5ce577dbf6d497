package com.dv.get.core;

import com.dv.get.download.Database;

/**
 * Database under the name the main screen's link import calls it by.
 */
public class Storage extends Database {
}
