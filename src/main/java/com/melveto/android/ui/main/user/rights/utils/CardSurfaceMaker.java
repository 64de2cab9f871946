/*
 * Renders a card image by drawing digit bitmaps over a background bitmap, both read through
 * AssetsUtils from the img directory. Static tables map each card type id to a background and ten
 * digit images, and list the eight pixel positions where digits go. makeCardSurface first resolves
 * the type and normalizes the card number to at least eight digits. It then decodes each distinct
 * digit once, draws the digits onto a mutable copy of the background, recycles the digit bitmaps
 * and returns the composite.
 */
package com.melveto.android.ui.main.user.rights.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.SparseArray;

import com.melveto.android.log.Logger;
import com.melveto.android.utils.AssetsUtils;
import com.melveto.android.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardSurfaceMaker {

    private static final String TAG = "CardSurfaceMaker";

    /**
     * Keyed by CardType.id; NORMAL shares the electronic surface, so it renders the same
     * background and silver digits as ELECTRONIC.
     */
    private static final SparseArray<CardSurface> CARD_SURFACES = new SparseArray<>(2);

    static {
        // A digit's position in each list equals the digit it shows, because getNumber looks
        // images up by the digit's numeric value.
        List<String> silverNumberList = new ArrayList<>(10);
        silverNumberList.add("img_num_silver_0.webp");
        silverNumberList.add("img_num_silver_1.webp");
        silverNumberList.add("img_num_silver_2.webp");
        silverNumberList.add("img_num_silver_3.webp");
        silverNumberList.add("img_num_silver_4.webp");
        silverNumberList.add("img_num_silver_5.webp");
        silverNumberList.add("img_num_silver_6.webp");
        silverNumberList.add("img_num_silver_7.webp");
        silverNumberList.add("img_num_silver_8.webp");
        silverNumberList.add("img_num_silver_9.webp");
        CardSurface electronicCardSurface = new CardSurface("img_background_electronic_card.webp", silverNumberList);

        List<String> goldenNumberList = new ArrayList<>(10);
        goldenNumberList.add("img_num_golden_0.webp");
        goldenNumberList.add("img_num_golden_1.webp");
        goldenNumberList.add("img_num_golden_2.webp");
        goldenNumberList.add("img_num_golden_3.webp");
        goldenNumberList.add("img_num_golden_4.webp");
        goldenNumberList.add("img_num_golden_5.webp");
        goldenNumberList.add("img_num_golden_6.webp");
        goldenNumberList.add("img_num_golden_7.webp");
        goldenNumberList.add("img_num_golden_8.webp");
        goldenNumberList.add("img_num_golden_9.webp");
        CardSurface physicalCardSurface = new CardSurface("img_background_physical_card.webp", goldenNumberList);

        CARD_SURFACES.put(CardType.ELECTRONIC.id, electronicCardSurface);
        CARD_SURFACES.put(CardType.PHYSICAL.id, physicalCardSurface);
        CARD_SURFACES.put(CardType.NORMAL.id, electronicCardSurface);
    }

    /**
     * Top-left corner of each digit slot on the background, in bitmap pixels; the slots form two
     * groups of four, and the list size caps how many characters are drawn.
     */
    private static final List<Position> NUMBER_POSITIONS = new ArrayList<>(8);

    static {
        NUMBER_POSITIONS.add(new Position(128, 208));
        NUMBER_POSITIONS.add(new Position(170, 208));
        NUMBER_POSITIONS.add(new Position(212, 208));
        NUMBER_POSITIONS.add(new Position(254, 208));

        NUMBER_POSITIONS.add(new Position(524, 208));
        NUMBER_POSITIONS.add(new Position(566, 208));
        NUMBER_POSITIONS.add(new Position(608, 208));
        NUMBER_POSITIONS.add(new Position(650, 208));
    }

    /**
     * Used whenever the given number is null, empty or contains a non-digit character.
     */
    public static final String DEFAULT_CARD_NUMBER = "88888888";

    public static Bitmap makeCardSurface(Context context, int cardType, String cardNum) {
        // Unknown ids fall back to NORMAL, so every later CARD_SURFACES lookup finds an entry.
        CardType type = CardType.getTypeById(cardType);

        // 卡面背景
        String surface = CARD_SURFACES.get(type.id).cardBackground;
        Bitmap surfaceBitmap = decode(context, surface);

        // 卡号
        if (StringUtils.isNullOrEmpty(cardNum) || !TextUtils.isDigitsOnly(cardNum)) {
            cardNum = DEFAULT_CARD_NUMBER;
        }
        // Left-pads with zeros to eight characters, so "123" becomes "00000123"; longer numbers
        // are left as they are.
        while (cardNum.length() < 8) {
            cardNum = new StringBuilder(cardNum).insert(0, "0").toString();
        }

        Map<String, Bitmap> mapNumberBitmap = new HashMap<>(10);
        for (int i = 0; i < cardNum.length(); i++) {
            char charNumber = cardNum.charAt(i);
            // Keys combine type id and digit, such as "1_0" for a silver zero, so a number like
            // "00000123" decodes only four bitmaps.
            String key = type.id + "_" + charNumber;
            if (!mapNumberBitmap.containsKey(key)) {
                Bitmap numberBitmap = decode(context, getNumber(type, charNumber));
                mapNumberBitmap.put(key, numberBitmap);
            }
        }

        // 拼接
        Bitmap resultBitmap = surfaceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (resultBitmap != surfaceBitmap) {
            surfaceBitmap.recycle();
        }
        Canvas canvas = new Canvas(resultBitmap);
        Rect rect = new Rect();

        for (int i = 0; i < cardNum.length(); i++) {
            // Characters past the eighth have no slot: a ten-digit number draws its first eight
            // digits and logs a warning.
            if (i >= NUMBER_POSITIONS.size()) {
                Logger.w(TAG, "card number: " + cardNum + " over length.");
                break;
            }
            Position position = NUMBER_POSITIONS.get(i);
            String key = type.id + "_" + cardNum.charAt(i);
            if (mapNumberBitmap.containsKey(key)) {
                Bitmap numberBitmap = mapNumberBitmap.get(key);
                if (numberBitmap != null) {
                    rect.left = position.x;
                    rect.top = position.y;
                    rect.right = position.x + numberBitmap.getWidth();
                    rect.bottom = position.y + numberBitmap.getHeight();
                    // A null source rect draws the whole digit image, and the destination matches
                    // its size, so the digit is not scaled.
                    canvas.drawBitmap(numberBitmap, null, rect, null);
                }
            }
        }

        // Digit bitmaps are needed only for drawing, so they are freed here; the returned bitmap
        // keeps the drawn pixels.
        for (String key : mapNumberBitmap.keySet()) {
            Bitmap numberBitmap = mapNumberBitmap.get(key);
            if (numberBitmap != null) {
                numberBitmap.recycle();
            }
        }
        mapNumberBitmap.clear();

        return resultBitmap;
    }

    private static String getNumber(CardType type, char digit) {
        String strDigit = String.valueOf(digit);
        if (!TextUtils.isDigitsOnly(strDigit)) {
            // A non-digit character falls back to the zero image.
            return CARD_SURFACES.get(type.id).cardNumberList.get(0);
        } else {
            return CARD_SURFACES.get(type.id).cardNumberList.get(Integer.parseInt(strDigit));
        }
    }

    private static Bitmap decode(Context context, String imageName) {
        // Image names are prefixed with the img directory, giving for example
        // img/img_num_silver_0.webp, before AssetsUtils.read opens them.
        return BitmapFactory.decodeStream(AssetsUtils.read(context, "img" + File.separator + imageName));
    }

    private static class CardSurface {

        private final String cardBackground;
        private final List<String> cardNumberList;

        CardSurface(String cardBackground, List<String> cardNumberList) {
            this.cardBackground = cardBackground;
            this.cardNumberList = cardNumberList;
        }
    }

    private static class Position {

        private final int x;
        private final int y;

        Position(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }

    public enum CardType {
        /**
         * 电子卡
         */
        ELECTRONIC(1),
        /**
         * 实体卡
         */
        PHYSICAL(2),
        /**
         * 普通卡
         */
        NORMAL(3);

        private final int id;

        CardType(int id) {
            this.id = id;
        }

        /**
         * Linear search over the three constants; any id other than 1, 2 or 3 returns NORMAL.
         */
        public static CardType getTypeById(int id) {
            CardType[] types = CardType.values();
            for (CardType type : types) {
                if (type.id == id) {
                    return type;
                }
            }
            return CardType.NORMAL;
        }
    }
}
