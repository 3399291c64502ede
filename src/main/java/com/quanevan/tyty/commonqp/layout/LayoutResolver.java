/*
 * Chooses between a landscape and a portrait variant of a resource id or a class; both overloads
 * always return the portrait argument.
 */
package com.quanevan.tyty.commonqp.layout;

/**
 * Picks the landscape or the portrait variant of a resource; this build is portrait.
 */
public class LayoutResolver {

    public static int pick(int landscapeRes, int portraitRes) {
        return portraitRes;
    }

    public static Class<?> pick(Class<?> landscape, Class<?> portrait) {
        return portrait;
    }
}
