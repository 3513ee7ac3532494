/*
 * Because this runs after the load, userEdited and the legacy toggle reflect saved values when the
 * position is converted.
 */
package dev.branero.wyverncolors.mixin.wynntils;

import com.wynntils.core.persisted.config.ConfigManager;

import dev.branero.wyverncolors.config.PotentialSettings;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Runs the legacy position migration after Wynntils loads its config options. */
@Mixin(value = ConfigManager.class, remap = false)
public abstract class PotentialPositionMigrationMixin {
    @Inject(method = "loadConfigOptions", at = @At("RETURN"))
    private void wyverncolors$migratePosition(
            boolean resetIfNotFound, boolean initOverlayGroups, CallbackInfo ci) {
        // The migration is skipped while PotentialSettings.backend() returns null. Repeated loads
        // do no harm, because the migration clears the legacy toggle after its first run.
        PotentialSettings.Backend settings = PotentialSettings.backend();
        if (settings != null) {
            settings.migrateLegacyPosition();
        }
    }
}
