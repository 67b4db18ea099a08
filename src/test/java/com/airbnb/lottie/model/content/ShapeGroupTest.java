/*
 * Checks under Robolectric how Lottie's ShapeGroup, as built into this project, parses shapes. A
 * direct call on a group entry returns null. A full composition still loads its single shape
 * layer, and each of that layer's shape entries logs one warning instead of being parsed.
 */
package com.airbnb.lottie.model.content;

import static org.junit.Assert.*;

import android.util.Log;

import com.airbnb.lottie.LottieComposition;
import com.pelvevo.music.MainApplication;

import igmmo.NativeBridge;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ShapeGroupTest {

    @Test
    public void lottieParsesShapesThroughTheProjectsShapeGroup() throws Exception {
        // the shape type keys are hidden, so no type is matched: each shape is skipped with a warning
        assertNull(ShapeGroup.shapeItemWithJson(new JSONObject("{\"ty\":\"gr\",\"it\":[]}"), null));
        // Clears whatever the direct call logged, so only the composition's warnings are counted
        // below.
        ShadowLog.clear();
        LottieComposition composition = LottieComposition.Factory.fromJsonSync(
                MainApplication.getInstance().getResources(), new JSONObject("{\"w\":10,\"h\":10,\"ip\":0,\"op\":1,"
                        + "\"fr\":30,\"v\":\"5.0.0\",\"layers\":[{\"ty\":4,\"ind\":1,\"ks\":{\"p\":{\"k\":[0,0]},"
                        + "\"a\":{\"k\":[0,0]},\"s\":{\"k\":[100,100]},\"r\":{\"k\":0},\"o\":{\"k\":100}},"
                        + "\"shapes\":[{\"ty\":\"gr\",\"it\":[]},{\"ty\":\"rc\"}]}]}"));
        // Unmatched shapes are skipped and do not fail the parse, so the layer itself survives.
        assertEquals(1, composition.getLayers().size());
        // Two warnings are expected, one for the group entry and one for the rectangle entry. Both
        // are filtered on the tag that NativeBridge.decode returns for the empty string.
        assertEquals(2, ShadowLog.getLogs().stream()
                .filter(log -> log.type == Log.WARN && log.tag.equals(NativeBridge.decode(""))).count());
    }
}
