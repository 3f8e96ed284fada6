// Stand-in for Minecraft's StateDefinition: the properties of a block and its plain first state.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public final class StateDefinition<O, S> {
    private final BlockState any;

    private StateDefinition(BlockState any) {
        this.any = any;
    }

    @SuppressWarnings("unchecked")
    public S any() {
        return (S) any;
    }

    public static final class Builder<O, S> {
        private final O owner;
        private final Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        public Builder<O, S> add(Property<?>... properties) {
            for (Property<?> property : properties) {
                List<?> possible = property.getPossibleValues();
                // A repeated property overwrites silently; Minecraft's builder throws for a
                // duplicate name and checks names.
                values.put(property, (Comparable<?>) possible.getFirst());
            }
            return this;
        }

        public StateDefinition<O, S> create() {
            return new StateDefinition<>(new BlockState((Block) owner, values));
        }
    }
}
