/*
 * Loads an item's picture from a client that is only reachable through a ClassLoader, using
 * reflection alone. The public entry point tries each candidate definition class in turn. For each
 * class it calls the first static sprite factory whose signature matches. It then turns the
 * returned sprite into a BufferedImage, either through the sprite's own toBufferedImage method or
 * by copying its public pixel, width and height fields. Every failure along the way yields an
 * empty Optional instead of an exception.
 */
package app.client;

import java.awt.image.BufferedImage;
import java.lang.reflect.Method;
import java.util.Optional;

public final class ItemSpriteLoader {

    /**
     * Order matters because the first class that produces an image wins.
     */
    private static final String[] classNames = new String[] {
            "com.client.definitions.ItemDefinition",
            "com.client.ItemDefinition"
    };

    /**
     * A null loader or an itemId of zero or below returns empty at once. sprSize is clamped to at
     * least 1, so 0 or -5 becomes 1. A class that cannot be found or used makes its attempt come
     * back empty, and the loop moves on to the next name.
     */
    public static Optional<BufferedImage> loadItemImage(ClassLoader loader, int itemId, int sprSize) {
        if (loader == null || itemId <= 0) {
            return Optional.empty();
        }
        int sprId = Math.max(1, sprSize);
        String[] candidates;
        int count = (candidates = classNames).length;
        for (int index = 0; index < count; ++index) {
            String className = candidates[index];
            Optional<BufferedImage> image = loadItemImageFrom(loader, className, itemId, sprId);
            if (image.isPresent()) {
                return image;
            }
        }

        return Optional.empty();
    }

    private static Optional<BufferedImage> loadItemImageFrom(ClassLoader loader, String className, int itemId, int sprSize) {
        try {
            // Passing true runs the class's static initialisers inside the given loader. A missing
            // class throws ClassNotFoundException, which the catch below turns into empty.
            Class<?> itemDefinition = Class.forName(className, true, loader);
            // Clients differ in which sprite factory they expose; try the known signatures in order.
            Method decode = findMethod(itemDefinition, "getSpriteWithText", int.class, int.class, int.class, int.class);
            Object sprite = null;
            if (decode != null) {
                sprite = decode.invoke(null, Integer.valueOf(itemId), Integer.valueOf(sprSize), Integer.valueOf(0), Integer.valueOf(1));
            } else if ((decode = findMethod(itemDefinition, "getSprite", int.class, int.class, int.class, int.class)) != null) {
                sprite = decode.invoke(null, Integer.valueOf(itemId), Integer.valueOf(sprSize), Integer.valueOf(0), Integer.valueOf(0));
            } else if ((decode = findMethod(itemDefinition, "getSprite", int.class, int.class, int.class)) != null) {
                sprite = decode.invoke(null, Integer.valueOf(itemId), Integer.valueOf(sprSize), Integer.valueOf(0));
            } else if ((decode = findMethod(itemDefinition, "getSprite", int.class, int.class, int.class, boolean.class, int.class, int.class)) != null) {
                sprite = decode.invoke(null, Integer.valueOf(itemId), Integer.valueOf(sprSize), Integer.valueOf(0), Boolean.FALSE, Integer.valueOf(0), Integer.valueOf(0));
            }

            // This is reached when no signature matched or the factory returned null.
            if (sprite == null) {
                return Optional.empty();
            }

            Method toBufferedImage = findMethod(sprite.getClass(), "toBufferedImage", new Class[0]);
            if (toBufferedImage != null) {
                Object imageValue = toBufferedImage.invoke(sprite);
                // A non-image return value falls through to the field copy below.
                if (imageValue instanceof BufferedImage) {
                    return Optional.of((BufferedImage) imageValue);
                }
            }

            // getField sees only public fields. An absent field throws NoSuchFieldException, which
            // the catch turns into empty.
            Object pixelsValue = sprite.getClass().getField("myPixels").get(sprite);
            int[] pixels = pixelsValue instanceof int[] ? (int[]) pixelsValue : null;
            int width = readIntField(sprite, "myWidth");
            int height = readIntField(sprite, "myHeight");
            // For example, width 3 and height 2 need at least 6 pixels. Extra entries are ignored
            // because only width*height are copied.
            if (pixels == null || width <= 0 || height <= 0 || pixels.length < width * height) {
                return Optional.empty();
            }

            // Type 2 is BufferedImage.TYPE_INT_ARGB, so the alpha computed below is kept.
            BufferedImage image = new BufferedImage(width, height, 2);
            int[] argb = new int[width * height];

            // Zero stays transparent; pixels without alpha become fully opaque.
            for (int i = 0; i < argb.length; ++i) {
                int pixel = pixels[i];
                // For example, 0x00336699 becomes 0xFF336699, while 0x80336699 keeps its own
                // alpha.
                argb[i] = pixel == 0 ? 0 : (pixel & -16777216) == 0 ? -16777216 | pixel : pixel;
            }

            // Row-major copy: offset 0 and a scan size equal to width.
            image.setRGB(0, 0, width, height, argb, 0, width);
            return Optional.of(image);
        } catch (ReflectiveOperationException e) {
            return Optional.empty();
        } catch (RuntimeException e) {
            return Optional.empty();
        }
    }

    /**
     * getMethod finds only public methods, including inherited ones. A null result tells the
     * caller to try the next signature.
     */
    private static Method findMethod(Class<?> type, String name, Class<?>... parameterTypes) {
        try {
            Method method = type.getMethod(name, parameterTypes);
            method.setAccessible(true);
            return method;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static int readIntField(Object value, String name) throws IllegalAccessException, NoSuchFieldException {
        return value.getClass().getField(name).getInt(value);
    }
}
