// Stand-in for Minecraft's SignBlockEntity: a sign's two sides and its wax.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class SignBlockEntity extends BlockEntity {
    static final BlockEntityType<SignBlockEntity> TYPE = BlockEntityType.Builder.of(SignBlockEntity::new, Blocks.OAK_SIGN).build(null);
    private SignText frontText = new SignText();
    private SignText backText = new SignText();
    private boolean waxed;

    public SignBlockEntity(BlockPos pos, BlockState state) {
        super(TYPE, pos, state);
    }

    public SignText getFrontText() {
        return frontText;
    }

    public boolean setText(SignText text, boolean front) {
        if (front) {
            frontText = text;
        } else {
            backText = text;
        }
        setChanged();
        // Always true; Minecraft's returns false if that side already held this text.
        return true;
    }

    public boolean setWaxed(boolean waxed) {
        this.waxed = waxed;
        // Always true, with no change mark; Minecraft's returns false when already so.
        return true;
    }

    @Override
    public String describe() {
        StringBuilder text = new StringBuilder("sign");
        text.append(waxed ? " waxed" : "").append(frontText.hasGlowingText() ? " glowing" : "")
                .append(" color=").append(frontText.getColor().getName());
        for (int i = 0; i < 4; i++) {
            text.append(" | ").append(frontText.getMessage(i, false).getString());
        }
        return text.toString();
    }
}
