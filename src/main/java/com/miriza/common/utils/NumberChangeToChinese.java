/*
 * Converts a non-negative int into Chinese numerals by reading four-digit sections from the lowest
 * up. sectionTOChinese turns one section into digit characters with place units from the Tool
 * tables. numberToChinese prepends each rendered section with its section unit and inserts a zero
 * character above any nonzero section below 1000. Zero returns its literal, and a negative number
 * skips the loop and yields an empty string.
 */
package com.miriza.common.utils;

public class NumberChangeToChinese {

    public static String numberToChinese(int num) {
        if (num == 0) {
            return "零";
        }
        String chnStrOutput = new String();
        String chnStr = new String();
        int countNum = 0;
        boolean LastIsZero = false;//上一节是否需要补零
        String tmp;
        while (num > 0) {
            int section = num % 10000;
            // For example, with 10005 the section 5 sets this flag, so the section 1 is joined to
            // it through a zero character.
            if (LastIsZero) {
                chnStrOutput = Tool.chnNumChar[0] + chnStrOutput; //如果上一节有0，则补零
            }
            chnStr = sectionTOChinese(section, chnStr);     //将节转成中国数字
            if (section != 0) {
                tmp = Tool.chnUnitSection[countNum];
                chnStr = chnStr + tmp; //补上节单位
            } else {
                tmp = Tool.chnUnitSection[0];
                chnStr = tmp + chnStr;
            }
            tmp = chnStr + chnStrOutput;
            chnStrOutput = tmp;
            chnStr = "";               //初始化
            // 如果节数小于一千, 并且大于零 , 则节数上应该有"零"
            if (section < 1000 && section > 0) {
                LastIsZero = true;
            } else {
                LastIsZero = false;     //重置变量    
            }
            num = num / 10000;
            countNum++;
        }
        return chnStrOutput;
    }

    /**
     * Reads digits from lowest to highest, using countIns as the place index. Trailing zeros add
     * nothing, and a run of inner zeros collapses to one zero character, so 1005 gives 1 with
     * chnUnitChar[3], one zero, then 5 with chnUnitChar[0].
     */
    private static String sectionTOChinese(int section, String chnStr) {
        String strIns = new String();
        int chnNumChar = 0;
        boolean zeroAfterNum = true;//低一位是否为0（或尚未处理任何数字），用于避免连续补零
        int countIns = 0;
        while (section > 0) {
            chnNumChar = section % 10;
            if (chnNumChar == 0) {
                if (!zeroAfterNum) {
                    zeroAfterNum = true;                 //中间如果存在0的话才加入“零”
                    chnStr = Tool.chnNumChar[chnNumChar] + chnStr;
                }
            } else {
                zeroAfterNum = false;
                strIns = Tool.chnNumChar[chnNumChar];
                strIns = strIns + Tool.chnUnitChar[countIns];
                chnStr = strIns + chnStr;
            }
            countIns++;
            section = section / 10;
        }
        return chnStr;
    }
}
