/*
 * Persistence contract that writes every group from the manager, or reads them back into it.
 */
package org.ixvolin.directionalblockappearance.storage;

import org.ixvolin.directionalblockappearance.manager.AppearanceManager;

public interface Storage {

    void saveAll(AppearanceManager manager);

    void loadAll(AppearanceManager manager);

}
