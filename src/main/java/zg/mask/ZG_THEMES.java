package zg.mask;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The transition themes. Shine blends its pictures into each other; each of the others reveals the
 * next picture through one growing or shrinking shape.
 */
public enum ZG_THEMES {
    Shine(ZG_FinalMaskBitmap3D.EFFECT.FADE, ZG_FinalMaskBitmap3D.EFFECT.SLIDE_LEFT),
    CIRCLE_IN(ZG_FinalMaskBitmap3D.EFFECT.CIRCLE_IN),
    DIAMOND_IN(ZG_FinalMaskBitmap3D.EFFECT.DIAMOND_IN),
    ECLIPSE_IN(ZG_FinalMaskBitmap3D.EFFECT.ECLIPSE_IN),
    LEAF(ZG_FinalMaskBitmap3D.EFFECT.LEAF),
    DIAMOND_OUT(ZG_FinalMaskBitmap3D.EFFECT.DIAMOND_OUT),
    SQUARE_OUT(ZG_FinalMaskBitmap3D.EFFECT.SQUARE_OUT);

    private final ZG_FinalMaskBitmap3D.EFFECT[] effects;

    ZG_THEMES(ZG_FinalMaskBitmap3D.EFFECT... effects) {
        this.effects = effects;
    }

    /**
     * The effects of this theme, used in turn for each pair of pictures.
     */
    public ArrayList<ZG_FinalMaskBitmap3D.EFFECT> getTheme() {
        return new ArrayList<>(Arrays.asList(effects));
    }
}
