/*
 * Gives Mod Menu a config screen factory that builds IxneLioConfigScreen from the parent screen it
 * is handed.
 */
package dev.ixnelio.config;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public final class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return IxneLioConfigScreen::new;
    }
}
