/*
 * Bitmap and color helpers. clearBlank finds the first row or column holding a non-background
 * pixel from each edge, then crops with an optional margin. It compares pixels against the mutable
 * mBackColor field, so set that before calling it. convertRGBToHex builds a "#RRGGBB" string from
 * three channel values.
 */
package com.selnolin.ugcustomsketchpadlib.component.pen.util;

import android.graphics.Bitmap;

public class PenUtlis {

    /**
     * Exact ARGB int that clearBlank treats as blank; the default 0 matches only fully transparent
     * pixels, so a white background needs this set first.
     */
    public int mBackColor = 0;

    /**
     * 裁剪图片四周的空白
     *
     * @param bitmap     bitmap
     * @param blankExtra 多留出多少个边
     * @return bitmap
     */
    @Deprecated
    public Bitmap clearBlank(Bitmap bitmap, int blankExtra) {
        // A null bitmap returns null, and no scanning happens.
        if (bitmap != null) {
            // 原始图片的高、宽
            int height = bitmap.getHeight();
            int width = bitmap.getWidth();
            // 图片边界
            int top = 0;
            int left = 0;
            int right = 0;
            int bottom = 0;

            // One row of pixels per getPixels call; the buffer is reused for every row of both
            // vertical scans.
            int[] pixels = new int[width];
            boolean isStop;
            // top image border
            // 扫描上边界
            for (int y = 0; y < height; y++) {
                // get pixels per line
                // 逐行扫描 获取每一个像素
                bitmap.getPixels(pixels, 0, width, 0, y, width, 1);
                // Reset for each row so one row's result does not carry into the next row.
                isStop = false;
                for (int pixel : pixels) {
                    if (pixel != mBackColor) {
                        top = y;
                        // 获取第1个不是背景色的点 截止
                        isStop = true;
                        // if is not a blank line, jump out of current loop
                        // 不是空行跳出当前循环
                        break;
                    }
                }
                // 判断需要 若没发现有颜色 继续滚动
                if (isStop)
                    break;
            }
            // bottom image border
            // 扫描 下边界
            for (int y = height - 1; y >= 0; y--) {
                // get pixels per line
                bitmap.getPixels(pixels, 0, width, 0, y, width, 1);
                // check if per line is a blank line
                // 判断该行是不是空行
                isStop = false;
                for (int pixel : pixels) {
                    if (pixel != mBackColor) {
                        // if is not a blank line, jump out of current loop
                        bottom = y;
                        isStop = true;
                        break;
                    }
                }
                if (isStop)
                    break;
            }
            // Column scans read one pixel from every row, so the buffer must hold height entries
            // rather than width.
            pixels = new int[height];
            // left image border
            // 扫描左边距
            for (int x = 0; x < width; x++) {
                // A stride of 1 with width 1 packs a single column of height pixels into the
                // buffer, one entry per row.
                bitmap.getPixels(pixels, 0, 1, x, 0, 1, height);
                isStop = false;
                for (int pixel : pixels) {
                    if (pixel != mBackColor) {
                        // if is not a blank line, jump out of current loop
                        left = x;
                        isStop = true;
                        break;
                    }
                }
                if (isStop)
                    break;
            }
            // right image border
            // 扫描 右边距
            for (int x = width - 1; x > 0; x--) {
                // This loop stops before column 0, so right stays 0 when no column from 1 onward
                // holds ink.
                bitmap.getPixels(pixels, 0, 1, x, 0, 1, height);
                isStop = false;
                for (int pixel : pixels) {
                    if (pixel != mBackColor) {
                        right = x;
                        isStop = true;
                        break;
                    }
                }
                if (isStop) {
                    break;
                }
            }
            // A negative margin is treated as 0, so the crop never grows past the detected
            // borders.
            blankExtra = blankExtra < 0 ? 0 : blankExtra;
            // Margins are clamped at the image edge, e.g. left 10 with blankExtra 5 gives minLeft
            // 5, and left 3 with blankExtra 5 gives 0.
            int minLeft = left - blankExtra > 0 ? left - blankExtra : 0;
            int minTop = top - blankExtra > 0 ? top - blankExtra : 0;
            // Width runs from minLeft to right plus margin, capped at width-1; e.g. width 100,
            // left 10, right 80, extra 5 gives 80+5-5 = 80, and right 97 gives 99-5 = 94.
            int minWidth = right + blankExtra > width - 1 ? width - 1 - minLeft : right + blankExtra - minLeft;
            int minHeight = bottom + blankExtra > height - 1 ? height - 1 - minTop : bottom + blankExtra - minTop;
            // With an all-background image every border stays 0; with blankExtra 0 both sizes are
            // 0, and the original bitmap is returned uncropped.
            if (minWidth <= 0 || minHeight <= 0) {
                return bitmap;
            }
            // return new cropped bitmap
            // 返回新的边界后的图片
            return Bitmap.createBitmap(bitmap, minLeft, minTop, minWidth, minHeight);
        }
        // Only reached for a null input.
        return null;
    }

    /**
     * RGB颜色转换到16进制 字符串
     *
     * @param R 对应 RGB 的R
     * @param G 对应 RGB 的G
     * @param B 对应 RGB 的B
     * @return 返回 16进制 对应的颜色字符串 如 #678866
     */
    public String convertRGBToHex(int R, int G, int B) {
        // Each channel is split into quotient and remainder by 16, and each becomes one hex digit;
        // 10 to 15 map to A to F.
        String RR;  //R,G,B分别转为16进制字符串
        String GG;
        String BB;
        String result;  //转换结果

        int realNum1;         //整除后的余数
        int realNum2;         //整除后的商
        //计算R对应的16进制表示
        realNum1 = R % 16;
        // Example: R = 103 gives quotient 6 and remainder 7, so RR becomes "67".
        realNum2 = R / 16;
        // Channels above 255 give a quotient of 16 or more, which falls through to the decimal
        // branch, e.g. 300 gives "18" plus "C".
        if (realNum2 == 10) {
            RR = "A";
        } else if (realNum2 == 11) {
            RR = "B";
        } else if (realNum2 == 12) {
            RR = "C";
        } else if (realNum2 == 13) {
            RR = "D";
        } else if (realNum2 == 14) {
            RR = "E";
        } else if (realNum2 == 15) {
            RR = "F";
        } else {
            RR = realNum2 + "";
        }

        if (realNum1 == 10) {
            RR += "A";
        } else if (realNum1 == 11) {
            RR += "B";
        } else if (realNum1 == 12) {
            RR += "C";
        } else if (realNum1 == 13) {
            RR += "D";
        } else if (realNum1 == 14) {
            RR += "E";
        } else if (realNum1 == 15) {
            RR += "F";
        } else {
            RR += realNum1 + "";
        }

        //计算G对应的16进制表示
        realNum1 = G % 16;
        realNum2 = G / 16;
        if (realNum2 == 10) {
            GG = "A";
        } else if (realNum2 == 11) {
            GG = "B";
        } else if (realNum2 == 12) {
            GG = "C";
        } else if (realNum2 == 13) {
            GG = "D";
        } else if (realNum2 == 14) {
            GG = "E";
        } else if (realNum2 == 15) {
            GG = "F";
        } else {
            GG = realNum2 + "";

        }
        if (realNum1 == 10) {
            GG += "A";
        } else if (realNum1 == 11) {
            GG += "B";
        } else if (realNum1 == 12) {
            GG += "C";
        } else if (realNum1 == 13) {
            GG += "D";
        } else if (realNum1 == 14) {
            GG += "E";
        } else if (realNum1 == 15) {
            GG += "F";
        } else {
            GG += realNum1 + "";
        }

        //计算B对应的16进制表示
        realNum1 = B % 16;
        realNum2 = B / 16;
        if (realNum2 == 10) {
            BB = "A";
        } else if (realNum2 == 11) {
            BB = "B";
        } else if (realNum2 == 12) {
            BB = "C";
        } else if (realNum2 == 13) {
            BB = "D";
        } else if (realNum2 == 14) {
            BB = "E";
        } else if (realNum2 == 15) {
            BB = "F";
        } else {
            BB = realNum2 + "";

        }
        if (realNum1 == 10) {
            BB += "A";
        } else if (realNum1 == 11) {
            BB += "B";
        } else if (realNum1 == 12) {
            BB += "C";
        } else if (realNum1 == 13) {
            BB += "D";
        } else if (realNum1 == 14) {
            BB += "E";
        } else if (realNum1 == 15) {
            BB += "F";
        } else {
            BB += realNum1 + "";
        }

        // Example: (255, 0, 16) gives "FF", "00" and "10", so the result is "#FF0010".
        result = "#" + RR + GG + BB;

        return result;
    }

}
