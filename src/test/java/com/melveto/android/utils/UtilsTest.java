package com.melveto.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The input rules the login, activation and withdrawal screens rest on. */
public class UtilsTest {

    @Test
    public void regexRulesAcceptTheFormsTheScreensNeed() {
        // 11-digit mainland mobile numbers: 1, then 3-9
        assertTrue(RegexUtils.isPhone("13800000000"));
        assertTrue(RegexUtils.isPhone("19912345678"));
        assertFalse(RegexUtils.isPhone("12800000000"));
        assertFalse(RegexUtils.isPhone("1380000000"));
        assertFalse(RegexUtils.isPhone("138000000000"));
        assertFalse(RegexUtils.isPhone("1380000000a"));
        assertFalse(RegexUtils.isPhone(null));

        // an Alipay account may be an e-mail address
        assertTrue(RegexUtils.isEmail("li.ming+pay@mail.example.cn"));
        assertFalse(RegexUtils.isEmail("liming@example"));
        assertFalse(RegexUtils.isEmail("li ming@example.com"));
        assertFalse(RegexUtils.isEmail("@example.com"));

        // the card holder's name: Chinese, Latin letters and the middle dot; "" is a deletion and passes the filter
        assertTrue(RegexUtils.isAllowedChar("张三"));
        assertTrue(RegexUtils.isAllowedChar("阿依古丽·买买提"));
        assertTrue(RegexUtils.isAllowedChar("Anna"));
        assertTrue(RegexUtils.isAllowedChar(""));
        assertFalse(RegexUtils.isAllowedChar("张三1"));
        assertFalse(RegexUtils.isAllowedChar("张 三"));
        assertFalse(RegexUtils.isAllowedChar("😀"));
    }

    @Test
    public void pricesInFenShowAsExactYuan() {
        assertEquals("175,000.01", StringUtils.formatPrice(17500001L));
    }
}
