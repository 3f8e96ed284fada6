// Part of the stand-in start: applies the mod's mixins the plain way. For each @Inject of the
// configured mixin classes (read from the class file with ASM, as Mixin does, since @Mixin is not
// kept at run time), a stand-in target calls the handler at that point (HEAD, RETURN, TAIL),
// copying the @Shadow fields into the mixin object and back.
package net.minecraft.client.main;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.MethodNode;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public final class MixinApplier {
    private record Handler(Class<?> target, String method, String at, Object mixin, Method handler) {
    }

    private static final List<Handler> HANDLERS = new ArrayList<>();
    private static final Map<Class<?>, List<String>> SHADOWS = new HashMap<>();

    private MixinApplier() {
    }

    /** Reads the mixin's annotations from its class file, where Mixin keeps them, and records its injections. */
    public static void apply(Class<?> mixinClass) throws ReflectiveOperationException, IOException {
        ClassNode node = new ClassNode();
        try (InputStream in = mixinClass.getResourceAsStream(mixinClass.getSimpleName() + ".class")) {
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
        }
        // Each mixin class gets one shared instance, unlike real Mixin, which merges mixin fields
        // into the target class; so a mixin's own non-shadow fields are shared by all target
        // objects, while @Shadow fields are copied in and back around each call.
        var constructor = mixinClass.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object instance = constructor.newInstance();
        List<Class<?>> targets = new ArrayList<>();
        for (Object type : (List<?>) value(both(node.visibleAnnotations, node.invisibleAnnotations), Mixin.class, "value")) {
            targets.add(Class.forName(((Type) type).getClassName()));
        }
        for (MethodNode method : node.methods) {
            List<?> names = (List<?>) value(both(method.visibleAnnotations, method.invisibleAnnotations), Inject.class, "method");
            if (names == null) {
                continue;
            }
            Method handler = Arrays.stream(mixinClass.getDeclaredMethods())
                    .filter(m -> m.getName().equals(method.name) && Type.getMethodDescriptor(m).equals(method.desc))
                    .findFirst().orElseThrow();
            handler.setAccessible(true);
            for (Object at : (List<?>) value(both(method.visibleAnnotations, method.invisibleAnnotations), Inject.class, "at")) {
                // Only the injection point name is kept, so other @At settings such as target,
                // ordinal or shift are ignored, which real Mixin honours.
                String point = (String) ((AnnotationNode) at).values.get(1);
                for (Class<?> target : targets) {
                    for (Object name : names) {
                        HANDLERS.add(new Handler(target, (String) name, point, instance, handler));
                    }
                }
            }
        }
        for (FieldNode field : node.fields) {
            if (value(both(field.visibleAnnotations, field.invisibleAnnotations), Shadow.class, null) != null) {
                SHADOWS.computeIfAbsent(mixinClass, c -> new ArrayList<>()).add(field.name);
            }
        }
    }

    private static List<AnnotationNode> both(List<AnnotationNode> visible, List<AnnotationNode> invisible) {
        List<AnnotationNode> all = new ArrayList<>();
        all.addAll(visible == null ? List.of() : visible);
        all.addAll(invisible == null ? List.of() : invisible);
        return all;
    }

    /** An annotation's value by name, or the annotation itself when the name is null. */
    private static Object value(List<AnnotationNode> annotations, Class<?> type, String name) {
        for (AnnotationNode annotation : annotations) {
            if (annotation.desc.equals(Type.getDescriptor(type))) {
                if (name == null) {
                    return annotation;
                }
                for (int i = 0; annotation.values != null && i < annotation.values.size(); i += 2) {
                    if (annotation.values.get(i).equals(name)) {
                        return annotation.values.get(i + 1);
                    }
                }
            }
        }
        return null;
    }

    /** Calls the handlers injected at this point of the target's method, with its arguments. */
    public static void inject(Object target, String method, String at, CallbackInfo ci, Object... args) {
        for (Handler handler : HANDLERS) {
            if (!handler.target.isInstance(target) || !handler.method.equals(method) || !handler.at.equals(at)) {
                continue;
            }
            try {
                copyShadows(target, handler.mixin, true);
                int count = handler.handler.getParameterCount();
                Object[] callArgs = count == 1 ? new Object[] {ci} : appended(args, ci);
                handler.handler.invoke(handler.mixin, callArgs);
                copyShadows(target, handler.mixin, false);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Mixin handler " + handler.handler + " failed", e);
            }
        }
    }

    private static Object[] appended(Object[] args, CallbackInfo ci) {
        Object[] all = Arrays.copyOf(args, args.length + 1);
        all[args.length] = ci;
        return all;
    }

    private static void copyShadows(Object target, Object mixin, boolean intoMixin) throws ReflectiveOperationException {
        for (String name : SHADOWS.getOrDefault(mixin.getClass(), List.of())) {
            Field shadow = mixin.getClass().getDeclaredField(name);
            Field real = target.getClass().getDeclaredField(name);
            real.setAccessible(true);
            shadow.setAccessible(true);
            if (intoMixin) {
                shadow.set(mixin, real.get(target));
            } else {
                real.set(target, shadow.get(mixin));
            }
        }
    }
}
