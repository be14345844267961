/*
 * Checks the mixin setup without applying it. The test finds the plunderengine fabric.mod.json on
 * the classpath and reads each mixin config it lists. It loads every client mixin's class bytes
 * with ASM, takes the @Mixin target and each @Inject method name, and checks that a method of that
 * name is declared on the target class. It also checks the exact list of mixins. A second test
 * checks BlockRenderTakeover's registry: which states are hidden, which registrations are
 * rejected, and the order of names.
 */
package com.garmera.engine;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garmera.engine.render.BlockRenderTakeover;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;

/** Jobs 10 and 11: the mixins are not applied here, so their configs and targets are checked, and the takeover rules run. */
class MixinTest {

    private static final ClassLoader LOADER = MixinTest.class.getClassLoader();

    /**
     * Opens the URL, parses it as a UTF-8 JSON object and closes the stream even if parsing fails.
     */
    private static JsonObject json(URL url) throws Exception {
        try (InputStream in = url.openStream()) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /**
     * Finds the annotation with the given descriptor. ASM keeps its values as a flat list of
     * alternating names and values, so the value sits right after the key. Array values come back
     * as a List, and only their first element is returned. A null annotation list, or no matching
     * annotation, gives null.
     */
    private static Object value(List<AnnotationNode> annotations, String type, String key) {
        for (AnnotationNode a : annotations == null ? List.<AnnotationNode>of() : annotations) {
            if (a.desc.equals(type)) {
                Object found = a.values.get(a.values.indexOf(key) + 1);
                return found instanceof List<?> list ? list.get(0) : found;
            }
        }
        return null;
    }

    @Test
    void eachMixinConfigNamesAMixinWhoseTargetClassAndMethodExist() throws Exception {
        JsonObject mod = null;
        // Several jars may carry a fabric.mod.json, so the test keeps the last one whose id is
        // plunderengine.
        for (URL url : Collections.list(LOADER.getResources("fabric.mod.json"))) {
            mod = json(url).get("id").getAsString().equals("plunderengine") ? json(url) : mod;
        }
        List<String> mixins = new ArrayList<>();
        for (JsonElement config : mod.getAsJsonArray("mixins")) {
            JsonObject c = json(LOADER.getResource(config.getAsString()));
            // Only each config's client array is read.
            for (JsonElement m : c.getAsJsonArray("client")) {
                String name = c.get("package").getAsString() + "." + m.getAsString();
                mixins.add(name);
                ClassNode node = new ClassNode();
                try (InputStream in = LOADER.getResourceAsStream(name.replace('.', '/') + ".class")) {
                    new ClassReader(in).accept(node, 0);
                }
                // The @Mixin target is read from the invisible annotations and @Inject from the
                // visible ones. Class.forName fails the test if the target class does not exist.
                Type target = (Type) value(node.invisibleAnnotations, "Lorg/spongepowered/asm/mixin/Mixin;", "value");
                Class<?> targetClass = Class.forName(target.getClassName());
                for (MethodNode method : node.methods) {
                    Object injected = value(method.visibleAnnotations, "Lorg/spongepowered/asm/mixin/injection/Inject;", "method");
                    if (injected != null) {
                        // Only the name is compared, against methods declared on the target
                        // itself; inherited methods and signatures are not checked.
                        assertTrue(Arrays.stream(targetClass.getDeclaredMethods()).anyMatch(x -> x.getName().equals(injected)),
                            name + " injects into missing " + targetClass.getName() + "." + injected);
                    }
                }
            }
        }
        // Both the set of mixins and their order must match, in the order the configs list them.
        assertEquals(List.of("com.garmera.engine.mixin.OptionsSubScreenMixin",
            "com.garmera.engine.render.mixin.RenderTakeoverMixin"), mixins);
    }

    @Test
    void takeoverHidesStatesAnyRegisteredPredicateMatches() {
        // Three distinct instances are used because the predicates compare by identity.
        BlockState grass = new BlockState();
        BlockState fern = new BlockState();
        BlockState stone = new BlockState();
        assertFalse(BlockRenderTakeover.isHidden(grass), "an empty registry hides nothing");
        BlockRenderTakeover.register("grass", s -> s == grass);
        BlockRenderTakeover.register("fern", s -> s == fern);
        // The blank name and the null predicate must be rejected, which leaves two entries named
        // in registration order. The match-all predicate would otherwise also have hidden stone.
        BlockRenderTakeover.register(" ", s -> true);
        BlockRenderTakeover.register("none", null);
        assertTrue(BlockRenderTakeover.isHidden(grass));
        assertTrue(BlockRenderTakeover.isHidden(fern));
        assertFalse(BlockRenderTakeover.isHidden(stone));
        assertEquals(2, BlockRenderTakeover.count());
        assertArrayEquals(new String[] {"grass", "fern"}, BlockRenderTakeover.names());
    }
}
