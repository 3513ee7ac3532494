/*
 * Debug logging for the mount recolouring, active only while WyvernSettings has debug logging
 * switched on. Hook methods report when GUI rendering paths are first reached, log a snapshot of
 * each distinct mount-like stack seen in the GUI, and log each distinct model decision and the
 * first potential layout. Dedup sets, a per-stack cache and one-shot flags keep the log bounded at
 * 64 entries of each kind. settingsChanged clears all of them so a new debug session logs afresh.
 */
package dev.branero.wyverncolors;

import dev.branero.wyverncolors.config.MountLabelLayout;
import dev.branero.wyverncolors.config.PotentialPosition;
import dev.branero.wyverncolors.config.PotentialSettings;
import dev.branero.wyverncolors.config.WyvernSettings;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomModelData;
import net.minecraft.world.item.component.ItemLore;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class RenderDiagnostics {
    /**
     * Caps both CANDIDATES and DECISIONS.
     */
    private static final int MAX_SNAPSHOTS = 64;
    private static final Logger LOGGER = LoggerFactory.getLogger("wyverncolors");
    private static final Set<String> CANDIDATES = new HashSet<>();
    private static final Set<String> DECISIONS = new HashSet<>();
    /**
     * Last components seen per stack, so an unchanged stack redrawn every frame is not
     * reprocessed.
     */
    private static final Map<ItemStack, Observed> OBSERVED = new WeakHashMap<>();
    private static boolean managerSeen;
    private static boolean wrappedCallSeen;
    private static boolean limitReported;
    private static boolean potentialLayoutSeen;

    private record Observed(
            ItemLore lore,
            CustomModelData customModelData,
            Identifier itemModel,
            String server) {}

    private RenderDiagnostics() {}

    public static boolean enabled() {
        return WyvernSettings.current().debugLogging();
    }

    public static void debug(String message, Object... arguments) {
        if (enabled()) LOGGER.info("[WyvernColors] " + message, arguments);
    }

    /**
     * State is cleared even when debug is off, so switching it on later starts with empty sets and
     * re-armed one-shot flags.
     */
    public static void settingsChanged() {
        CANDIDATES.clear();
        DECISIONS.clear();
        OBSERVED.clear();
        managerSeen = wrappedCallSeen = limitReported = potentialLayoutSeen = false;
        if (!enabled()) return;
        LOGGER.info("[WyvernColors] Debug mode enabled; up to {} mount snapshots. Open an inventory to capture appearances.", MAX_SNAPSHOTS);
        debug("Runtime: Java={}, OS={}, architecture={}", Runtime.version(), System.getProperty("os.name"), System.getProperty("os.arch"));
        for (String id : List.of("minecraft", "neoforge", "wynntils")) {
            debug("{}={}", id, LoaderPlatform.version(id));
        }
        debug("Shared Wynntils potential-text settings available={}", PotentialSettings.available());
    }

    public static void startup() {
        LOGGER.info("[WyvernColors] {} initialized; debug mode {}",
                LoaderPlatform.version("wyverncolors"), enabled() ? "on" : "off");
        settingsChanged();
    }

    public static void managerEntered(ItemStack stack, ItemDisplayContext context) {
        if (!enabled() || context != ItemDisplayContext.GUI) return;
        if (!managerSeen) {
            managerSeen = true;
            LOGGER.info("[WyvernColors] GUI manager entry hook reached; item={}",
                    BuiltInRegistries.ITEM.getKey(stack.getItem()));
        }
        // Checked before any other work; the limit message prints once until the next reset.
        if (CANDIDATES.size() >= MAX_SNAPSHOTS) {
            if (!limitReported) {
                limitReported = true;
                LOGGER.info("[WyvernColors] Candidate snapshot limit reached; further snapshots suppressed.");
            }
            return;
        }

        var data = stack.get(DataComponents.CUSTOM_MODEL_DATA);
        var lore = stack.get(DataComponents.LORE);
        var itemModel = stack.get(DataComponents.ITEM_MODEL);
        String server = serverAddress();
        Observed previous = OBSERVED.get(stack);
        // Lore and custom model data are compared by reference, the model id and server by
        // equality; any change takes a fresh snapshot.
        if (previous != null && previous.lore() == lore && previous.customModelData() == data
                && Objects.equals(previous.itemModel(), itemModel) && Objects.equals(previous.server(), server)) return;
        OBSERVED.put(stack, new Observed(lore, data, itemModel, server));
        List<String> lines = lore == null ? List.of() : lore.lines().stream().map(Component::getString).toList();
        Optional<Appearance> appearance = AppearanceParser.parse(lines);
        // A stack qualifies when AppearanceParser recognises it or any line after the first
        // contains "Potential".
        boolean hasPotentialLore = lines.stream().skip(1).anyMatch(line -> line.contains("Potential"));
        if (appearance.isEmpty() && !hasPotentialLore) return;

        // The signature joins item id, model, model data, server and the lore after its first
        // line, so identical stacks are logged only once.
        String signature = BuiltInRegistries.ITEM.getKey(stack.getItem()) + "|" + itemModel + "|" + data
                + "|" + server + "|" + lines.stream().skip(1).toList();
        if (!CANDIDATES.add(signature)) return;
        boolean accepted = ServerScope.isWynncraftAddress(server);
        // Reasons are tried in order: wrong server, missing lore, then no appearance; e.g. an
        // allowed server with lore mentioning Potential but no recognised appearance gives the
        // third reason.
        String rejectionReason = !accepted ? "server-scope-rejected"
                : lore == null ? "no-lore"
                : appearance.isEmpty() ? "appearance-not-found-or-conflicting"
                : "appearance-ready-awaiting-native-model-selection";
        // Read after the add, so candidates are numbered from 1.
        int candidate = CANDIDATES.size();
        LOGGER.info("[WyvernColors] candidate={} item={} itemModel={} modelData={} server={} serverAllowed={} resolver={} reason={}",
                candidate, BuiltInRegistries.ITEM.getKey(stack.getItem()), stack.get(DataComponents.ITEM_MODEL),
                data, server == null ? "<none>" : server, accepted,
                appearance.map(Appearance::key).orElse("<none>"), rejectionReason);
        // Logs at most lore indices 1 to 63, each cut to 2048 characters plus a marker.
        for (int i = 1; i < Math.min(lines.size(), 64); i++) {
            String raw = lines.get(i);
            if (raw.length() > 2048) raw = raw.substring(0, 2048) + "[truncated]";
            LOGGER.info("[WyvernColors] candidate={} lore[{}] raw={} normalized={}",
                    candidate, i, quote(raw), quote(AppearanceParser.normalize(raw)));
        }
    }

    public static void wrappedCallEntered(ItemDisplayContext context) {
        if (!enabled()) return;
        if (context == ItemDisplayContext.GUI && !wrappedCallSeen) {
            wrappedCallSeen = true;
            LOGGER.info("[WyvernColors] GUI wrapped ItemModel.update call reached.");
        }
    }

    public static void modelSelected(Appearance appearance, Identifier uncoloredModel, Object uncolored, Object selected) {
        if (!enabled()) return;
        String signature = appearance.key() + "|" + uncoloredModel + "|" + modelClass(uncolored) + "|" + modelClass(selected);
        // Uses the same cap of 64, but reaching it suppresses silently with no limit message.
        if (DECISIONS.size() >= MAX_SNAPSHOTS || !DECISIONS.add(signature)) return;
        LOGGER.info("[WyvernColors] selected={} model={} vanillaModelClass={} coloredModelClass={} willUseColoredModel={}",
                appearance.key(), uncoloredModel, modelClass(uncolored), modelClass(selected), selected != null);
    }

    public static void potentialLayoutSelected(int fontSizePercent, PotentialPosition position, MountLabelLayout layout) {
        // Logs once per reset.
        if (!enabled() || potentialLayoutSeen) return;
        potentialLayoutSeen = true;
        LOGGER.info("[WyvernColors] Potential-text renderer active: size={}%, position={}, offset=({},{}), scale={}",
                fontSizePercent, position, layout.x(), layout.y(), layout.scale());
    }

    private static String serverAddress() {
        Minecraft minecraft = Minecraft.getInstance();
        ServerData server = minecraft == null ? null : minecraft.getCurrentServer();
        return server == null ? null : server.ip;
    }

    private static String modelClass(Object model) {
        return model == null ? "<null>" : model.getClass().getName();
    }

    /**
     * Backslashes are escaped first, so the ones added for quotes and control characters are not
     * doubled; e.g. a"b becomes "a\"b".
     */
    private static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\r", "\\r")
                .replace("\n", "\\n").replace("\t", "\\t") + "\"";
    }
}
