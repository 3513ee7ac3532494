// Stand-in for Minecraft's ModelManager: bakes an item's definition (assets/<ns>/items/<path>.json,
// of the types "model", "composite" and "empty") when it is first asked for, and starts afresh on reload.
package net.minecraft.client.resources.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.renderer.item.BlockModelWrapper;
import net.minecraft.client.renderer.item.CompositeModel;
import net.minecraft.client.renderer.item.EmptyModel;
import net.minecraft.client.renderer.item.ItemModel;
import net.minecraft.client.renderer.item.ItemTintSource;
import net.minecraft.client.renderer.item.MissingItemModel;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.component.CustomModelData;

public class ModelManager {
    private final ResourceManager resources;
    private final ItemModel missingItemModel = new MissingItemModel();
    private Map<Identifier, ItemModel> bakedItemStackModels = new HashMap<>();

    public ModelManager(ResourceManager resources) {
        this.resources = resources;
    }

    /**
     * A malformed definition or one of an unknown type throws from this call here; the game logs
     * such errors on reload and gives the missing model instead.
     */
    public ItemModel getItemModel(Identifier id) {
        ItemModel model = bakedItemStackModels.get(id);
        if (model == null) {
            model = bake(id);
            bakedItemStackModels.put(id, model);
        }
        return model;
    }

    public void reload() {
        apply(new HashMap<>());
    }

    private void apply(Map<Identifier, ItemModel> models) {
        bakedItemStackModels = models;
    }

    private ItemModel bake(Identifier id) {
        Optional<Resource> definition = resources.getResource(
                Identifier.fromNamespaceAndPath(id.getNamespace(), "items/" + id.getPath() + ".json"));
        if (definition.isEmpty()) return missingItemModel;
        try (Reader reader = definition.get().openAsReader()) {
            return unbaked(JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("model"))
                    .bake(new ItemModel.BakingContext());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static ItemModel.Unbaked unbaked(JsonObject json) {
        String type = json.get("type").getAsString().replaceFirst("^minecraft:", "");
        // Only these three types are read here; the game has more, such as select, condition and
        // range_dispatch.
        switch (type) {
            case "model" -> {
                List<ItemTintSource> tints = new ArrayList<>();
                if (json.has("tints")) {
                    // Each tint entry is read as custom_model_data here, whatever its type; the
                    // game also has other tint types, such as constant and dye.
                    for (JsonElement tint : json.getAsJsonArray("tints")) tints.add(tint(tint.getAsJsonObject()));
                }
                return new BlockModelWrapper.Unbaked(Identifier.parse(json.get("model").getAsString()), tints);
            }
            case "composite" -> {
                List<ItemModel.Unbaked> models = new ArrayList<>();
                for (JsonElement model : json.getAsJsonArray("models")) models.add(unbaked(model.getAsJsonObject()));
                return new CompositeModel.Unbaked(models);
            }
            case "empty" -> {
                return context -> new EmptyModel();
            }
            default -> throw new IllegalArgumentException("Unknown item model type " + type);
        }
    }

    /** A custom_model_data tint: the stack's colour at the index, else the default, made opaque. */
    private static ItemTintSource tint(JsonObject json) {
        int index = json.has("index") ? json.get("index").getAsInt() : 0;
        int fallback = json.has("default") ? json.get("default").getAsInt() : -1;
        return stack -> {
            CustomModelData data = stack.get(DataComponents.CUSTOM_MODEL_DATA);
            Integer color = data == null ? null : data.getColor(index);
            return 0xFF000000 | (color == null ? fallback : color);
        };
    }
}
