/*
 * Builds a tree of shape models from Lottie JSON. shapeItemWithJson reads each item's type and
 * hands the object to the factory for that kind, and ShapeGroup.Factory calls it on every entry of
 * a group's item array. One of the dispatch cases leads back to ShapeGroup.Factory, so nested
 * groups are parsed recursively into nested ShapeGroup instances. At render time toContent wraps
 * the group in a ContentGroup bound to the drawable and layer.
 */
package com.airbnb.lottie.model.content;

import android.support.annotation.Nullable;
import android.util.Log;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.animation.content.ContentGroup;
import com.airbnb.lottie.model.animatable.AnimatableTransform;
import com.airbnb.lottie.model.layer.BaseLayer;

import igmmo.NativeBridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds a group name and its child models in the order they appeared in the JSON array, minus any
 * item whose type matched no case.
 */
public class ShapeGroup implements ContentModel {
  private final String name;
  private final List<ContentModel> items;

  /**
   * Returns the parsed model for one JSON item, or null when the type matches no case, so callers
   * must skip nulls as Factory.newInstance does. When a hash matches but the string comparison
   * fails, the case breaks out to the warning, just as an unknown type does.
   */
  @Nullable
  public static ContentModel shapeItemWithJson(JSONObject jsonObject,
                                                LottieComposition composition) {
    String type = jsonObject.optString("");
    // The type key is matched by its hash first, then by its value.
    switch (type.hashCode()) {
      case 3239:
        if (type.equals(NativeBridge.decode(""))) {
          return CircleShape.Factory.newInstance(jsonObject, composition);
        }
        break;
      case 3270:
        if (type.equals(NativeBridge.decode(""))) {
          return ShapeFill.Factory.newInstance(jsonObject, composition);
        }
        break;
      case 3295:
        if (type.equals(NativeBridge.decode(""))) {
          return GradientFill.Factory.newInstance(jsonObject, composition);
        }
        break;
      case 3307:
        if (type.equals(NativeBridge.decode(""))) {
          return ShapeGroup.Factory.newInstance(jsonObject, composition);
        }
        break;
      case 3308:
        if (type.equals(NativeBridge.decode(""))) {
          return GradientStroke.Factory.newInstance(jsonObject, composition);
        }
        break;
      case 3488:
        if (type.equals(NativeBridge.decode(""))) {
          return MergePaths.Factory.newInstance(jsonObject);
        }
        break;
      case 3633:
        if (type.equals(NativeBridge.decode(""))) {
          return RectangleShape.Factory.newInstance(jsonObject, composition);
        }
        break;
      case 3646:
        if (type.equals("")) {
          return Repeater.Factory.newInstance(jsonObject, composition);
        }
        break;
      case 3669:
        if (type.equals("")) {
          return ShapePath.Factory.newInstance(jsonObject, composition);
        }
        break;
      case 3679:
        if (type.equals("")) {
          return PolystarShape.Factory.newInstance(jsonObject, composition);
        }
        break;
      case 3681:
        if (type.equals("")) {
          return ShapeStroke.Factory.newInstance(jsonObject, composition);
        }
        break;
      case 3705:
        if (type.equals("")) {
          return ShapeTrimPath.Factory.newInstance(jsonObject, composition);
        }
        break;
      case 3710:
        if (type.equals("")) {
          return AnimatableTransform.Factory.newInstance(jsonObject, composition);
        }
        break;
      default:
        break;
    }
    // Unknown types are logged with the offending value appended and then dropped, so one bad item
    // does not fail the whole parse.
    Log.w(NativeBridge.decode(""), NativeBridge.decode("")
        + type);
    return null;
  }

  public ShapeGroup(String name, List<ContentModel> items) {
    this.name = name;
    this.items = items;
  }

  public String getName() {
    return name;
  }

  public List<ContentModel> getItems() {
    return items;
  }

  @Override
  public Content toContent(LottieDrawable drawable, BaseLayer layer) {
    // A new ContentGroup is built on each call, so repeated calls give separate runtime content
    // for the same model.
    return new ContentGroup(drawable, layer, this);
  }

  @Override
  public String toString() {
    return NativeBridge.decode("") +
        name + NativeBridge.decode(
        "") + Arrays.toString(items.toArray()) +
        "";
  }

  static class Factory {
    private Factory() {
    }

    /**
     * Reads the group's item array and name, then parses each entry in index order. Entries that
     * come back null are left out, so items can be shorter than the JSON array, and an empty array
     * yields a group with no items.
     */
    private static ShapeGroup newInstance(
        JSONObject jsonObject,
        LottieComposition composition) {
      JSONArray itemsJson = jsonObject.optJSONArray(NativeBridge.decode(""));
      String name = jsonObject.optString(NativeBridge.decode(""));

      List<ContentModel> items = new ArrayList<>();
      for (int i = 0; i < itemsJson.length(); i++) {
        ContentModel newItem = shapeItemWithJson(itemsJson.optJSONObject(i), composition);
        if (newItem != null) {
          items.add(newItem);
        }
      }
      return new ShapeGroup(name, items);
    }
  }
}
