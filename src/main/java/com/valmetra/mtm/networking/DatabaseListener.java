package com.valmetra.mtm.networking;

/**
 * Told by DatabaseHelper when its offline cache database has been opened.
 */
public interface DatabaseListener {

    void onDatabaseOpened();
}
