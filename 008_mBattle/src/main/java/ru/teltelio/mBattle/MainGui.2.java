package ru.teltelio.mBattle;
import org.bukkit.entity.Player;

/**
 * Holds two lookup tables: keys supplies the path pieces and constants supplies the indices and
 * flags used to reach them. Both arrays must be filled before canTakeReward runs, or the first
 * array access throws NullPointerException.
 */
public class MainGui {
  private static String[] keys;
  private static int[] constants;

  /**
   * Scans the configuration entries under one section for an entry whose stored name equals
   * gs_name exactly (case-sensitive String.equals). The first matching entry alone decides the
   * answer, so later entries with the same name are never consulted. The result is a boxed Boolean
   * taken from constants[2] or constants[0].
   */
  public static Boolean canTakeReward(Player p, String gs_name) {
    // This prefix starts every path built below, so the section path and each per-entry path share
    // the same root.
    String name = keys[constants[443]];
    // Bukkit returns null from getConfigurationSection when the path is absent, so the loop needs
    // that section to exist. The deep flag passed to getKeys comes from constants[0], which
    // decides whether nested keys are listed too.
    for (String key : Main.getGui().getConfigurationSection(
        String.valueOf(new StringBuilder(String.valueOf(name)).append(keys[constants[444]])))
        .getKeys(constants[0] != 0)) {
      // getString has no default here and returns null for a missing path, so each listed key
      // needs this name entry or equals throws NullPointerException. The ternary plus isNonZero
      // only turns the boolean into an int and back, so the test is plain equality.
      if (isNonZero(Main.gui
          .getString(String.valueOf(new StringBuilder(String.valueOf(name)).append(keys[constants[445]]).append(key)
              .append(keys[constants[446]])))
          .equals(gs_name) ? 1 : 0)) {
        // The player's level is read only after a name match, so no lookup happens for players
        // when nothing matches.
        int pl_lvl = Main.getLevel(p);
        // getInt returns 0 when the path is missing or not a number, so an entry without a level
        // is compared against 0.
        int gs_lvl = Main.gui
            .getInt(String.valueOf(new StringBuilder(String.valueOf(name)).append(keys[constants[447]]).append(key)
                .append(keys[constants[448]])));
        // Only the first matching entry's level is tested. A failed test returns immediately
        // rather than trying another entry with the same name.
        if (isGreaterOrEqual(pl_lvl, gs_lvl))
          return constants[2] != 0;
        // The level test failed for the matched entry. This yields the same value as the no-match
        // case at the end.
        return constants[0] != 0;
      }
    }
    // Reached when the section has no keys or no entry's name equals gs_name.
    return constants[0] != 0;
  }

  /**
   * Maps any non-zero int to true and only zero to false.
   */
  private static boolean isNonZero(int n) {
    return n != 0;
  }

  /**
   * Every value depends only on literals and string-literal lengths, so each call produces the
   * same table and replaces the previous array. Indices 0, 2 and 443 to 448 are the ones
   * canTakeReward reads.
   */
  private static void initIntPool() {
    // The size fixes the highest usable index at 456. Any index read elsewhere must stay below
    // 457, or access throws ArrayIndexOutOfBoundsException.
    constants = new int[457];
    // Java precedence governs these lines: + and - bind tighter than &, and & binds tighter than
    // ^. Without parentheses, "a + b ^ c + d" means (a + b) ^ (c + d). Parentheses must be kept
    // exactly when editing.
    constants[0] = (85 + 21 - 41 + 62 ^ (3 ^ 0x68)) & (123 + 106 - 228 + 144 ^ 16 + 62 - 73 + 128 ^ -" ".length());
    constants[1] = 0x75 ^ 0x7c;
    // String.length() counts the spaces, so entries 2, 3 and 4 hold 1, 2 and 3.
    constants[2] = " ".length();
    constants[3] = "  ".length();
    constants[4] = "   ".length();
    // The two sums are evaluated first and then XORed, because additive operators bind tighter
    // than ^.
    constants[5] = 65 + 27 - 67 + 112 ^ 22 + 9 - -12 + 98;
    constants[6] = 0x42 ^ 0x47;
    constants[7] = 0xB ^ 0x6A ^ (0xF2 ^ 0x95);
    constants[8] = 0x2A ^ 0x34 ^ (0x5D ^ 0x44);
    constants[9] = 0xA4 ^ 0x80 ^ (0x55 ^ 0x79);
    constants[10] = 163 + 57 - 150 + 135 ^ 174 + 66 - 188 + 147;
    constants[11] = 0xC ^ 0 ^ (0x45 ^ 0x42);
    constants[12] = 171 + 64 - 177 + 117 ^ 136 + 137 - 250 + 140;
    constants[13] = 0x87 ^ 0x8A;
    constants[14] = 0x17 ^ 0x19;
    constants[15] = 67 + 38 - -16 + 12 ^ 67 + 76 - 16 + 11;
    constants[16] = 0xD0 ^ 0xC0;
    constants[17] = 0x3B ^ 0x33 ^ (0xA7 ^ 0xBE);
    constants[18] = 0x4F ^ 0x3B ^ (0x79 ^ 0x1F);
    constants[19] = 0x1B ^ 0x52 ^ (0x9F ^ 0xC5);
    constants[20] = 0x91 ^ 0x85;
    // The parentheses force the & before the outer ^. Without them & would still bind first, but
    // it would pair different operands.
    constants[21] = (0x98 ^ 0x93) & ~(7 ^ 0xC) ^ (0x1E ^ 0xB);
    constants[22] = 9 + 175 - 32 + 25 ^ 10 + 56 - -50 + 51;
    constants[23] = 0xBF ^ 0xA8;
    constants[24] = 0x2F ^ 0x66 ^ (0x60 ^ 0x31);
    constants[25] = 50 + 43 - -62 + 10 ^ 36 + 26 - 53 + 179;
    constants[26] = 0x41 ^ 0xB ^ (0xE8 ^ 0xB8);
    constants[27] = 41 + 180 - 106 + 69 ^ 135 + 95 - 165 + 98;
    constants[28] = 0x78 ^ 0x64;
    constants[29] = 0x74 ^ 0x69;
    constants[30] = 0xA0 ^ 0xBE;
    constants[31] = 0x58 ^ 0x47;
    constants[32] = 0x61 ^ 0x1F ^ (0xCB ^ 0x95);
    constants[33] = 0x6C ^ 0x4D;
    constants[34] = 0x26 ^ 1 ^ (0x68 ^ 0x6D);
    constants[35] = 0x40 ^ 0x6C ^ (0x27 ^ 0x28);
    constants[36] = 0 ^ 0x24;
    constants[37] = 0x62 ^ 0x47;
    constants[38] = 0x34 ^ 0x12;
    constants[39] = 0xA1 ^ 0x86;
    constants[40] = 0xBE ^ 0x96;
    constants[41] = 0x74 ^ 0x5D;
    constants[42] = 0x39 ^ 0x5B ^ (0x4A ^ 2);
    constants[43] = 0x9B ^ 0xB0;
    constants[44] = 94 + 14 - 91 + 173 ^ 140 + 104 - 145 + 47;
    constants[45] = 68 + 16 - 8 + 54 ^ 83 + 146 - 187 + 144;
    constants[46] = 0x19 ^ 0x34;
    constants[47] = 0x1F ^ 0x31;
    constants[48] = 0x86 ^ 0xA9;
    constants[49] = 0x20 ^ 0x10;
    constants[50] = " ".length() ^ (0x51 ^ 0x61);
    constants[51] = 0x51 ^ 0x39 ^ (0x29 ^ 0x73);
    constants[52] = 65 + 44 - -24 + 6 ^ 87 + 180 - 221 + 138;
    constants[53] = 0x69 ^ 0x5D;
    constants[54] = 165 + 170 - 163 + 9 ^ 49 + 52 - 10 + 37;
    constants[55] = 0xA2 ^ 0x94;
    constants[56] = 0xBE ^ 0x89;
    constants[57] = 108 + 56 - 126 + 89 ^ (0x1D ^ 0x5B);
    constants[58] = 0x5A ^ 0x57 ^ (0x4A ^ 0x7D);
    constants[59] = 8 + 10 - -40 + 124 ^ 7 + 68 - -14 + 52;
    constants[60] = 0x2A ^ 0x77 ^ (0xA7 ^ 0xC6);
    constants[61] = 0x25 ^ 0x18;
    constants[62] = 213 + 128 - 194 + 103 ^ 141 + 17 - 49 + 87;
    constants[63] = 0xA5 ^ 0x9A;
    constants[64] = 0xEE ^ 0xA6 ^ (0x61 ^ 0x69);
    constants[65] = 0x57 ^ 0x31 ^ (0x6D ^ 0x4A);
    constants[66] = 0x6C ^ 0x33 ^ (0x9F ^ 0x82);
    constants[67] = "   ".length() ^ (3 ^ 0x43);
    constants[68] = 0x4E ^ 0xA;
    constants[69] = 0x7A ^ 0x31 ^ (0xA1 ^ 0xAF);
    constants[70] = 0xC5 ^ 0x83;
    constants[71] = 0x42 ^ 5;
    constants[72] = 5 ^ 0x4D;
    constants[73] = 0xE3 ^ 0xAA;
    constants[74] = 5 ^ 0x70 ^ (0xA ^ 0x35);
    constants[75] = 0x22 ^ 0x69;
    constants[76] = 0x71 ^ 0x5C ^ (0xD8 ^ 0xB9);
    constants[77] = 0x51 ^ 0x1C;
    constants[78] = 0xF ^ 0x3C ^ (0x57 ^ 0x2A);
    constants[79] = 0x6F ^ 0x45 ^ (0x6F ^ 0xA);
    constants[80] = 0x35 ^ 0x65;
    constants[81] = 0x7B ^ 0x2A;
    constants[82] = 0x65 ^ 0x27 ^ (0x9E ^ 0x8E);
    // No parentheses group this & with the XOR chain, so (2 ^ 0x52) & ~(0xD2 ^ 0x82) is computed
    // first and then XORed into 0x7F ^ 0x2C.
    constants[83] = 0x7F ^ 0x2C ^ (2 ^ 0x52) & ~(0xD2 ^ 0x82);
    constants[84] = 0x2F ^ 0x7B;
    constants[85] = 0x4A ^ 0x1F;
    constants[86] = 0x3C ^ 0x6A;
    constants[87] = 0x53 ^ 4;
    constants[88] = 0x2D ^ 0x75;
    constants[89] = 92 + 43 - 3 + 70 ^ 104 + 8 - 38 + 73;
    constants[90] = 0x50 ^ 0xA;
    // From here the entries are mostly plain sums. In this file "- -n" subtracts a negative, so it
    // adds n.
    constants[91] = 0xA2 ^ 0xC0 ^ (0x33 ^ 0xA);
    constants[92] = 0xA2 ^ 0x96 ^ (0xD9 ^ 0xB1);
    constants[93] = 0x6E ^ 0x30 ^ "   ".length();
    constants[94] = 47 + 178 - 97 + 113 ^ 34 + 55 - -9 + 77;
    constants[95] = 0x69 ^ 0x36;
    constants[96] = 0xA4 ^ 0xC4;
    constants[97] = 84 + 115 - 19 + 16 ^ 125 + 13 - -7 + 20;
    constants[98] = 0xB2 ^ 0xB8 ^ (1 ^ 0x69);
    constants[99] = 0xF7 ^ 0x94;
    constants[100] = 9 ^ 0x6D;
    constants[101] = 0xCD ^ 0xA8;
    constants[102] = 0x62 ^ 0x5E ^ (0xDB ^ 0x81);
    constants[103] = 0xC7 ^ 0xA0;
    constants[104] = 73 + 69 - -40 + 43 ^ 64 + 66 - 101 + 108;
    constants[105] = 0x44 ^ 0x2D;
    constants[106] = 0x2A ^ 0x40;
    constants[107] = 0xC8 ^ 0xA3;
    constants[108] = 0xFD ^ 0x91;
    constants[109] = 85 + 13 - -16 + 140 ^ 103 + 126 - 202 + 120;
    constants[110] = 0xCF ^ 0x86 ^ (0x89 ^ 0xAE);
    constants[111] = 0xDB ^ 0xB4;
    constants[112] = 0x4D ^ 0x3D;
    constants[113] = 0xC6 ^ 0xB7;
    constants[114] = 68 + 17 - 52 + 161 ^ 100 + 97 - 191 + 170;
    constants[115] = 0x14 ^ 0x7B ^ (0x32 ^ 0x2E);
    constants[116] = 68 + 130 - 193 + 242 ^ 76 + 92 - 158 + 121;
    constants[117] = 78 + 10 - 54 + 149 ^ 113 + 148 - 113 + 46;
    constants[118] = 0x6C ^ 0x1A;
    constants[119] = 0x31 ^ 0x2F ^ (0x58 ^ 0x31);
    constants[120] = 0xE ^ 0x66 ^ (0x9C ^ 0x8C);
    constants[121] = 0x61 ^ 0x18;
    constants[122] = 0xBD ^ 0xC7;
    constants[123] = 0xAF ^ 0x8D ^ (0xD6 ^ 0x8F);
    constants[124] = 0xF ^ 0x73;
    constants[125] = 87 + 8 - 59 + 162 ^ 80 + 19 - 17 + 105;
    constants[126] = 0x17 ^ 0x69;
    constants[127] = 12 + 79 - 73 + 109;
    constants[128] = 64 + 47 - 44 + 61;
    // Each parenthesized XOR is evaluated before the four-term sum. The result is the first term
    // plus the second, minus the third, plus the fourth.
    constants[129] = (0xCD ^ 0xB0) + (0x64 ^ 0x4A) - (0x4E ^ 0x7E) + (0x43 ^ 0x45);
    constants[130] = (0x95 ^ 0xC6) + (0xBD ^ 0xC0) - (0xD6 ^ 0xA1) + (0xB5 ^ 0x9C);
    constants[131] = (0x34 ^ 0x5D) + (0x2D ^ 0x39) - (0xED ^ 0xB0) + (0xEA ^ 0x89);
    constants[132] = 78 + 91 - 127 + 90;
    constants[133] = 112 + 113 - 178 + 86;
    constants[134] = (0xE2 ^ 0xC7) + (0x45 ^ 0x1E) - (0xBC ^ 0xBA) + (0x76 ^ 0x7A);
    constants[135] = 124 + 127 - 151 + 35;
    constants[136] = (0x52 ^ 0x61) + (1 ^ 0x3A) - (0xE ^ 0x5E) + (0x28 ^ 0x42);
    constants[137] = 115 + 107 - 175 + 90;
    constants[138] = 27 + 16 - -29 + 66;
    constants[139] = 119 + 9 - 102 + 113;
    constants[140] = (0xA5 ^ 0x8D) + (0xF4 ^ 0xBE) - (0x57 ^ 0x7E) + (0x58 ^ 0x1B);
    constants[141] = (0x42 ^ 0x36) + (83 + 105 - 184 + 123) - (63 + 155 - 69 + 45) + (0x11 ^ 0x4D);
    constants[142] = 61 + 43 - -25 + 13;
    constants[143] = (0x52 ^ 0x4D) + (0xFB ^ 0x97) - (0xA7 ^ 0x98) + (0x3B ^ 0x78);
    // "- -(x)" adds the XOR result instead of subtracting it.
    constants[144] = (0x5B ^ 0x5F) + (0x8C ^ 0x88) - -(0x66 ^ 0x2C) + (0x45 ^ 0x7B);
    constants[145] = (9 ^ 6) + " ".length() - (0xB6 ^ 0xBB) + (62 + 127 - 148 + 101);
    constants[146] = 25 + 130 - 95 + 86;
    constants[147] = 57 + 71 - 116 + 135;
    constants[148] = (0x1E ^ 8) + (0x10 ^ 0x4C) - (0x74 ^ 0x57) + (0x83 ^ 0xC6);
    constants[149] = (0 ^ 0x36) + (7 ^ 0x18) - -(0x26 ^ 0x2E) + (0x3E ^ 6);
    constants[150] = (0x31 ^ 0x18) + (0xF0 ^ 0xAF) - (0xB9 ^ 0x82) + (0xF4 ^ 0xBD);
    constants[151] = (0x1B ^ 0x58) + (0x48 ^ 0x12) - (0x13 ^ 0x51) + (0x1D ^ 0x21);
    constants[152] = (0xC4 ^ 0xBD) + (0x24 ^ 3) - (0 ^ 0x68) + (0xCB ^ 0xAB);
    constants[153] = (0xFB ^ 0x8D) + (9 ^ 0x70) - (0xB7 ^ 0xC7) + (0xDA ^ 0xC0);
    constants[154] = (0x68 ^ 0x52) + (0xF5 ^ 0x98) - (0x6B ^ 0x40) + (0xA3 ^ 0xBD);
    constants[155] = 126 + 137 - 173 + 65;
    constants[156] = 68 + 14 - -56 + 18;
    constants[157] = 45 + 61 - -19 + 32;
    constants[158] = (0xB6 ^ 0xBD) + (0x9B ^ 0xA3) - (0x5C ^ 0x7D) + (0xCE ^ 0xB2);
    constants[159] = 52 + 94 - 9 + 22;
    constants[160] = 101 + 146 - 193 + 106;
    constants[161] = (0x7B ^ 0xB) + (41 + 122 - 75 + 64) - (105 + 95 - 102 + 105) + (0xC2 ^ 0xA6);
    constants[162] = 120 + 106 - 183 + 119;
    constants[163] = 87 + 143 - 185 + 107 + (0x47 ^ 0x42) - (0x60 ^ 0x36) + (0x33 ^ 0x6F);
    constants[164] = 32 + 82 - -26 + 24;
    constants[165] = 13 + 99 - -18 + 35;
    constants[166] = 54 + 54 - 28 + 86;
    constants[167] = 38 + 79 - -32 + 18;
    constants[168] = 119 + 73 - 24 + 0;
    // The parenthesized ~ / & group is a bit mask computed before the subtraction. ~a flips every
    // bit of a, including the sign bit, but & with the positive second operand keeps the result
    // non-negative.
    constants[169] = 145 + 142 - 165 + 28 + (23 + 67 - -4 + 56) - (~0x3240 & 0x335F) + (59 + 84 - 1 + 14);
    constants[170] = (0xAE ^ 0xB5) + (0xE8 ^ 0xA1) - -(0x67 ^ 0x4B) + (0xBF ^ 0xA5);
    constants[171] = 11 + 96 - 104 + 168;
    constants[172] = 52 + 53 - 96 + 163;
    constants[173] = 105 + 96 - 58 + 18 + (1 ^ 0x38) - (61 + 1 - -60 + 35) + (0x5D ^ 0x2D);
    constants[174] = (0x74 ^ 0x54) + (0x1D ^ 0x46) - (0x7A ^ 0x23) + (116 + 83 - 164 + 105);
    constants[175] = 46 + 140 - 134 + 123;
    constants[176] = 115 + 73 - 58 + 46;
    constants[177] = ((0xC3 ^ 0x97) & ~(9 ^ 0x5D)) + (0x61 ^ 0x22) - -(0x3A ^ 0x1B) + (0x15 ^ 0x58);
    constants[178] = (0x32 ^ 0x7B) + (0x9B ^ 0xAC) - (0x28 ^ 0x41) + (87 + 124 - 197 + 141);
    constants[179] = 65 + 153 - 182 + 125 + (74 + 89 - 141 + 109) - (~0x7E90 & 0x7F96) + (17 + 148 - 62 + 46);
    constants[180] = 76 + 51 - -1 + 14 + (48 + 8 - -30 + 54) - (125 + 126 - 201 + 77) + (0x91 ^ 0x88);
    constants[181] = (0x22 ^ 0x32) + " ".length() - -(0xA6 ^ 0xB4) + (90 + 25 - 100 + 131);
    constants[182] = (0xF9 ^ 0xB8) + (56 + 117 - 122 + 94) - (0xAB ^ 0x81) + (0x8A ^ 0x84);
    constants[183] = 75 + 161 - 82 + 29;
    constants[184] = 118 + 183 - 216 + 99;
    constants[185] = (0x96 ^ 0xAB) + (0x32 ^ 0x26) - -(0x4E ^ 0x7F) + (0x74 ^ 0x43);
    constants[186] = 145 + 28 - 150 + 163;
    constants[187] = 35 + 92 - 16 + 52 + (101 + 138 - 190 + 124) - (~0x5C10 & 0x5D3F) + (48 + 92 - 36 + 50);
    constants[188] = (0x37 ^ 0x2D) + (0x4F ^ 0x68) - (0x79 ^ 0x53) + (19 + 91 - 95 + 150);
    constants[189] = 80 + 101 - 80 + 88;
    constants[190] = 139 + 183 - 237 + 105;
    constants[191] = 40 + 101 - 89 + 126 + (0xC4 ^ 0xC1) - (0x81 ^ 0xBC) + (0x4C ^ 9);
    constants[192] = (0x68 ^ 0x6E) + (0xE8 ^ 0x87) - (0x17 ^ 0x3A) + (0x11 ^ 0x69);
    constants[193] = 80 + 14 - 44 + 143;
    constants[194] = (0x4C ^ 0x63) + (0x71 ^ 0x5C) - -(0xF8 ^ 0xB3) + (0x27 ^ 0x3C);
    constants[195] = 47 + 137 - 177 + 188;
    constants[196] = 98 + 55 - 11 + 1 + (0xF7 ^ 0xBC) - (0xEE ^ 0x93) + (0x12 ^ 0x75);
    constants[197] = (0x5E ^ 0x7E) + (93 + 6 - 3 + 31) - (0xF1 ^ 0xA2) + (0x22 ^ 0x5B);
    constants[198] = 43 + 83 - -3 + 69;
    constants[199] = 159 + 98 - 215 + 157;
    constants[200] = 169 + 113 - 114 + 32;
    constants[201] = 41 + 165 - 195 + 190;
    constants[202] = 187 + 128 - 134 + 21;
    constants[203] = (0x3E ^ 0x2D) + (0x85 ^ 0x9F) - -(125 + 96 - 182 + 106) + (0x89 ^ 0x84);
    constants[204] = 139 + 165 - 168 + 68;
    constants[205] = 20 + 14 - -4 + 120 + (0x4A ^ 4) - (103 + 167 - 158 + 76) + (16 + 155 - 122 + 108);
    constants[206] = 120 + 179 - 246 + 153;
    constants[207] = (0x15 ^ 0x46) + (131 + 60 - 24 + 33) - (152 + 8 - -52 + 5) + (113 + 84 - 140 + 84);
    constants[208] = 174 + 2 - 6 + 38;
    constants[209] = 172 + 110 - 160 + 87;
    constants[210] = 139 + 15 - 43 + 99;
    constants[211] = (0xEC ^ 0x87) + (137 + 38 - 66 + 31) - (0x3A ^ 0x70) + (0xD ^ 0x2B);
    constants[212] = 121 + 44 - 75 + 41 + "  ".length() - -(0x74 ^ 0x31) + (0x96 ^ 0x9C);
    constants[213] = 197 + 94 - 227 + 149;
    constants[214] = 47 + 196 - 151 + 122;
    constants[215] = 143 + 68 - 63 + 67;
    constants[216] = 84 + 112 - -7 + 13;
    constants[217] = 124 + 23 - -46 + 24;
    constants[218] = (0x23 ^ 0x17) + (0xFE ^ 0x99) - -(0x3C ^ 0x1D) + (0xA1 ^ 0xBF);
    constants[219] = 208 + 20 - 90 + 81;
    // From here the entries use "~a & b", which keeps the bits of b that are not set in a. For
    // example, ~0x0F & 0xFF gives 0xF0. Since b is positive, the result lies between 0 and b.
    constants[220] = 94 + 93 - 112 + 71 + (36 + 13 - -15 + 63) - (0xF7 ^ 0xB7) + (0x35 ^ 0x3E);
    constants[221] = 48 + 142 - 74 + 105;
    constants[222] = 147 + 73 - 98 + 100;
    constants[223] = 145 + 125 - 185 + 138;
    constants[224] = 186 + 71 - 235 + 202;
    constants[225] = (0x13 ^ 0x6E) + (93 + 168 - 200 + 153) - (22 + 118 - 16 + 6) + (0x6E ^ 0x7E);
    constants[226] = 113 + 10 - -21 + 82;
    constants[227] = (0x53 ^ 0x48) + (0x5F ^ 0x37) - (0xFD ^ 0xBD) + (124 + 17 - -2 + 17);
    constants[228] = (0x43 ^ 0x73) + (56 + 160 - 182 + 148) - (0x6B ^ 0x30) + (0xCC ^ 0x95);
    constants[229] = 186 + 151 - 321 + 213;
    constants[230] = 62 + 17 - 3 + 96 + (30 + 33 - 32 + 148) - (20 + 155 - 149 + 217) + (0x54 ^ 0x2E);
    constants[231] = 206 + 217 - 250 + 58;
    constants[232] = 93 + 93 - 0 + 46;
    constants[233] = 137 + 91 - 51 + 18 + (0x53 ^ 0x76) - "  ".length() + "   ".length();
    constants[234] = 148 + 7 - 10 + 89;
    constants[235] = 0 + 205 - 176 + 206;
    constants[236] = (0x26 ^ 0x37) + (0x81 ^ 0x8D) - (0x85 ^ 0x92) + (24 + 92 - -60 + 54);
    constants[237] = (0x19 ^ 0x2D) + (0xD1 ^ 0x81) - -(0xC ^ 0x29) + (0x42 ^ 0x6);
    constants[238] = 14 + 91 - -12 + 121;
    constants[239] = 123 + 37 - 56 + 83 + (0x13 ^ 0x26) - (162 + 35 - -14 + 9) + (55 + 47 - -36 + 81);
    constants[240] = (0x9E ^ 0xB7) + (0xBD ^ 0x84) - -(0x70 ^ 0x5C) + (0x2E ^ 0x4C);
    constants[241] = (0xD6 ^ 0x8B) + (0x3B ^ 0x75) - -(0xF4 ^ 0xC3) + (0x26 ^ 0x29);
    constants[242] = (0x2A ^ 0x15) + (0xF ^ 0x73) - (0xD1 ^ 0xBA) + (56 + 46 - -19 + 41);
    constants[243] = 54 + 45 - -48 + 96;
    constants[244] = 93 + 156 - 188 + 168 + (94 + 155 - 97 + 10) - (~0x5C00 & 0x5D51) + (76 + 63 - 16 + 67);
    constants[245] = 77 + 66 - -51 + 51;
    constants[246] = 167 + 2 - 65 + 142;
    constants[247] = 52 + 179 - 180 + 196;
    constants[248] = 74 + 38 - -68 + 68;
    constants[249] = 203 + 137 - 317 + 226;
    constants[250] = 165 + 203 - 334 + 207 + (46 + 5 - 29 + 205) - (~0x6418 & 0x659F) + (3 + 129 - 82 + 123);
    constants[251] = 133 + 131 - 197 + 184;
    constants[252] = 186 + 86 - 24 + 4;
    constants[253] = 176 + 104 - 160 + 84 + (0x51 ^ 0x20) - (0xCA ^ 0x8D) + (0x7A ^ 0x7D);
    constants[254] = 44 + 104 - 88 + 117 + (149 + 70 - 168 + 104) - (0xA ^ 0x62) + (0x4F ^ 0x55);
    constants[255] = 125 + 0 - 30 + 160;
    constants[256] = ~0x62C5 & 0x63C5;
    // The unary minus applies only to the first parenthesized group, and that negative value is
    // then ANDed with the second group. Because the second group is positive, the result is still
    // between 0 and that group's value.
    constants[257] = -(~0x902 & 0x7FBF) & (~2 & 0x77BF);
    constants[258] = -(~0x890 & 0x3CFA) & (~0x4A94 & 0x7FFF);
    constants[259] = -(~0x4816 & 0x5CD7) & (~0x234 & 0x17F7);
    constants[260] = -(~0x3D04 & 0x7FFF) & (~0x3401 & 0x77FF);
    constants[261] = ~0x1628 & 0x172D;
    constants[262] = ~0x18A1 & 0x19A7;
    constants[263] = -(~0x700 & 0x3789) & (~0xC10 & 0x3D9F);
    constants[264] = ~0x1412 & 0x151A;
    constants[265] = ~0x38B6 & 0x39BF;
    constants[266] = -(~0x1508 & 0x7FE9) & (~4 & 0x6BEE);
    constants[267] = -(~0x2088 & 0x6EDD) & (~0x10A0 & 0x5FFF);
    constants[268] = -(~0x13C0 & 0x5FF3) & (~0x3201 & 0x7F3F);
    constants[269] = -(~0x1C0 & 0x3F3) & (~0x5400 & 0x573F);
    constants[270] = -(~0x4100 & 0x7F71) & (~0x4080 & 0x7FFE);
    constants[271] = ~0x7E30 & 0x7F3F;
    constants[272] = -(~0x3910 & 0x3F5A) & (~0x2022 & 0x277B);
    constants[273] = -(~0x810 & 0x7EDF) & (~0x820 & 0x7FFF);
    constants[274] = ~0x2264 & 0x2376;
    constants[275] = ~0x68E4 & 0x69F7;
    constants[276] = ~0x744B & 0x755F;
    constants[277] = -(~0x3426 & 0x7CA7) & (~0x206A & 0x69FF);
    constants[278] = ~0x7C49 & 0x7D5F;
    constants[279] = -(~0x956 & 0x69F7) & (~0x608 & 0x67BF);
    // The minus applies to the whole sum inside the parentheses before the &. The result is
    // bounded by the positive mask on the right.
    constants[280] = -(44 + 218 - 207 + 175) & (~0x200 & 0x3FD);
    constants[281] = ~0x2A20 & 0x2B39;
    constants[282] = -(~0x89 & 0x4ECF) & (~0x30A0 & 0x7FFF);
    constants[283] = ~0x1EA0 & 0x1FBB;
    constants[284] = ~0x16E3 & 0x17FF;
    constants[285] = ~0x40C0 & 0x41DD;
    constants[286] = ~0x440 & 0x55E;
    constants[287] = -(~0x580 & 0x7DA1) & (~0x6C0 & 0x7FFF);
    constants[288] = ~0x1483 & 0x15A3;
    constants[289] = ~0x5E94 & 0x5FB5;
    constants[290] = -(~0x441 & 0x4E5F) & (~0x1040 & 0x5B7F);
    constants[291] = ~0x7840 & 0x7963;
    constants[292] = ~0x4D1 & 0x5F5;
    constants[293] = -(~0x1022 & 0x7EFB) & (~0x1002 & 0x7FFF);
    constants[294] = ~0x66D1 & 0x67F7;
    constants[295] = -(~0x4084 & 0x4A95) & (~0x24C8 & 0x2FFF);
    constants[296] = ~0x6645 & 0x676D;
    constants[297] = -(~0x338 & 0x77BF) & (~0x10 & 0x75BF);
    constants[298] = ~0x6610 & 0x673A;
    constants[299] = -(~0x2142 & 0x7F57) & (~0x2040 & 0x7F7F);
    constants[300] = ~0x5883 & 0x59AF;
    constants[301] = -(~0x6104 & 0x7D97) & (~0x2040 & 0x3DFF);
    constants[302] = ~0x7E00 & 0x7F2E;
    constants[303] = -(~0x2918 & 0x7BD9) & (~0x10 & 0x53FF);
    constants[304] = ~0x4E89 & 0x4FB9;
    constants[305] = -(~0x232C & 0x37EF) & (~0x4808 & 0x5DFB);
    constants[306] = ~0x72C8 & 0x73FA;
    constants[307] = ~0x1CC4 & 0x1DF7;
    constants[308] = ~0xE0B & 0xF3F;
    constants[309] = -(~0x1288 & 0x76C9) & (~0x880 & 0x6DF5);
    constants[310] = ~0x1081 & 0x11B7;
    constants[311] = -(~0x30C & 0x738D) & (~0xE48 & 0x7FFF);
    constants[312] = -(~0x7108 & 0x7F0F) & (~0x30C0 & 0x3FFE);
    constants[313] = -(~0x5018 & 0x7A1F) & (~0x80 & 0x2BBF);
    constants[314] = ~0x3AC4 & 0x3BFE;
    constants[315] = -(~0x3318 & 0x7B19) & (~0x10C4 & 0x59FF);
    constants[316] = ~0x200 & 0x33C;
    constants[317] = ~0x6C0 & 0x7FD;
    constants[318] = ~0x6A81 & 0x6BBF;
    // The minus here applies to a parenthesized XOR. As above, the right-hand mask bounds the
    // result to a non-negative value.
    constants[319] = -(0x61 ^ 0x20) & (~0xE80 & 0xFFF);
    constants[320] = ~0x5696 & 0x57D6;
    constants[321] = -(~0x2292 & 0x7E93) & (~0x2228 & 0x7F69);
    constants[322] = -(~0x744 & 0x7F55) & (~0x6A8 & 0x7FFA);
    constants[323] = ~0x6EA0 & 0x6FE3;
    constants[324] = -(0xE9 ^ 0xA3) & (~0x2A00 & 0x2EF9);
    constants[325] = -(~0x141 & 0x3DFD) & (~0x4000 & 0x7DFF);
    constants[326] = -(~0x4504 & 0x77BF) & (~0xC00 & 0x3FFF);
    constants[327] = ~0x30B8 & 0x31FE;
    constants[328] = ~0x6680 & 0x67C7;
    constants[329] = ~0x10B2 & 0x11FA;
    constants[330] = -(~0x968 & 0x4B7D) & (~0x1800 & 0x5B5D);
    constants[331] = ~0x4491 & 0x45DB;
    constants[332] = -(~0x61DA & 0x73FF) & (~0x2410 & 0x377F);
    constants[333] = ~0x70B0 & 0x71FC;
    constants[334] = ~0x4E30 & 0x4F7D;
    constants[335] = -(~0x44A & 0x6EFB) & (~0 & 0x6BFE);
    constants[336] = -(~0x10DA & 0x3EDB) & (~0x5080 & 0x7FCF);
    constants[337] = -(~0x370 & 0x53F9) & (~0x624 & 0x57FC);
    constants[338] = -(~0x5AD2 & 0x7AFF) & (~0x4800 & 0x697D);
    constants[339] = ~0x1225 & 0x1377;
    constants[340] = ~0x300C & 0x315F;
    constants[341] = -(~0xC09 & 0xE8B) & (~0x3020 & 0x33F5);
    constants[342] = -(~0x4C3C & 0x4EBD) & (~0x3422 & 0x37F7);
    constants[343] = ~0x3008 & 0x315E;
    constants[344] = -(~0x29DC & 0x7FFD) & (~0 & 0x5777);
    constants[345] = ~0x5882 & 0x59DA;
    constants[346] = ~0x1026 & 0x117F;
    constants[347] = ~0x30A1 & 0x31FB;
    constants[348] = ~0x14A4 & 0x15FF;
    constants[349] = ~0x14A2 & 0x15FE;
    constants[350] = ~0x6A00 & 0x6B5D;
    constants[351] = -(~0x10D & 0x5F0F) & (~0xA0 & 0x5FFF);
    constants[352] = -(~0x4816 & 0x7AB7) & (~0x4000 & 0x73FF);
    constants[353] = ~0x401C & 0x417C;
    constants[354] = ~0x5884 & 0x59E5;
    constants[355] = ~0x7884 & 0x79E6;
    constants[356] = ~0x5A98 & 0x5BFB;
    constants[357] = -(~0x236B & 0x3F6F) & (~0x4298 & 0x5FFF);
    constants[358] = ~0x109A & 0x11FF;
    constants[359] = ~0x3C90 & 0x3DF6;
    constants[360] = -(~0x2A66 & 0x7E6F) & (~0x90 & 0x55FF);
    constants[361] = ~0x4E95 & 0x4FFD;
    constants[362] = -(~0x1502 & 0x1D17) & (~0x7080 & 0x79FD);
    constants[363] = ~0x3C95 & 0x3DFF;
    constants[364] = -(~0x1240 & 0x5ED5) & (~0x1000 & 0x5DFF);
    constants[365] = ~0xE02 & 0xF6E;
    constants[366] = ~0x4C90 & 0x4DFD;
    constants[367] = -(~0x19 & 0x261B) & (~0x1010 & 0x377F);
    constants[368] = -(~0x1582 & 0x1D83) & (~0x6080 & 0x69EF);
    constants[369] = ~0x460C & 0x477C;
    constants[370] = -(~0x1392 & 0x3B97) & (~0x520A & 0x7B7F);
    constants[371] = ~0x1285 & 0x13F7;
    constants[372] = ~0x688C & 0x69FF;
    constants[373] = -(~0x79 & 0x3EFD) & (~0x4008 & 0x7FFF);
    constants[374] = ~0x3C8A & 0x3DFF;
    constants[375] = -(~0x1064 & 0x1EE5) & (~0x6009 & 0x6FFF);
    constants[376] = ~0x7480 & 0x75F7;
    constants[377] = -(~0x588 & 0x2F8F) & (~0x5000 & 0x7B7E);
    constants[378] = ~0x2282 & 0x23FB;
    constants[379] = -(~0x197E & 0x3B7F) & (~0x4080 & 0x63FA);
    constants[380] = -(~0x4860 & 0x7CE1) & (~0x4A00 & 0x7FFB);
    constants[381] = ~0x7602 & 0x777E;
    constants[382] = ~0x5002 & 0x517F;
    constants[383] = ~0xE00 & 0xF7E;
    constants[384] = ~0x7680 & 0x77FF;
    constants[385] = ~0x2239 & 0x23B9;
    constants[386] = ~0x5054 & 0x51D5;
    constants[387] = -(~0x180 & 0x75F6) & (~0x208 & 0x77FF);
    constants[388] = ~0x3E40 & 0x3FC3;
    constants[389] = ~0x5819 & 0x599D;
    constants[390] = -(~0x1944 & 0x7F6F) & (~0x1040 & 0x77EF);
    constants[391] = -(~0x326 & 0x7F7F) & (~0x200 & 0x7FDE);
    constants[392] = ~0x2068 & 0x21EF;
    constants[393] = -(~0xB15 & 0x6F37) & (~0x1046 & 0x75EF);
    constants[394] = ~0x7E40 & 0x7FC9;
    constants[395] = ~0x35 & 0x1BF;
    constants[396] = -(~0x2908 & 0x3979) & (~0x4A00 & 0x5BFB);
    constants[397] = -(~0x21F1 & 0x77F3) & (~0x32 & 0x57BF);
    constants[398] = -(~0xA00 & 0x3E53) & (~0x4A00 & 0x7FDF);
    constants[399] = ~0x1460 & 0x15EE;
    constants[400] = ~0xC50 & 0xDDF;
    constants[401] = -(~0x183 & 0x5D8F) & (~0x2224 & 0x7FBF);
    constants[402] = -(~0x106 & 0x5B6F) & (~0x2000 & 0x7BF9);
    constants[403] = ~0x6868 & 0x69FA;
    constants[404] = -(~0x4A2 & 0x4EE7) & (~0x3020 & 0x7BF7);
    constants[405] = -(~0x1226 & 0x7E6F) & (~0x1201 & 0x7FDD);
    constants[406] = ~0x2828 & 0x29BD;
    // Entries 443 to 448 are indices into keys, read when canTakeReward builds its configuration
    // paths. Changing them changes which path pieces are joined, and each must stay below
    // keys.length.
    constants[407] = -(~0x8A8 & 0x1EE9) & (~0x4021 & 0x57F7);
    // The value is bounded by the positive right-hand mask. It picks the piece appended to the
    // prefix to form the section path listed in canTakeReward.
    constants[408] = -(~0x1924 & 0x7F2D) & (~0x1800 & 0x7F9F);
    // Entries 445 and 446 pick the pieces placed before and after each entry key to form the path
    // whose string is compared with gs_name.
    constants[409] = ~0x3A06 & 0x3B9E;
    constants[410] = -(~0x2A0 & 0x1EE7) & (~0x20 & 0x1DFF);
    // Entries 447 and 448 pick the pieces around each entry key for the required-level path read
    // with getInt.
    constants[411] = -(~0x435A & 0x7F7B) & (~0x41 & 0x3DFB);
    constants[412] = ~0x2424 & 0x25BF;
    constants[413] = -(~0x334 & 0x4F76) & (~0x2202 & 0x6FDF);
    constants[414] = ~0x7642 & 0x77DF;
    constants[415] = ~0x1020 & 0x11BE;
    constants[416] = ~0x7600 & 0x779F;
    constants[417] = ~0x720E & 0x73AE;
    constants[418] = ~0x744A & 0x75EB;
    constants[419] = -(~0x782 & 0x3FDB) & (~5 & 0x39FF);
    constants[420] = ~0x2658 & 0x27FB;
    constants[421] = -(~0x4030 & 0x7431) & (~0x84A & 0x3DEE);
    constants[422] = ~0x5218 & 0x53BD;
    constants[423] = ~0x2A08 & 0x2BAE;
    constants[424] = ~0x7008 & 0x71AF;
    constants[425] = ~0x7440 & 0x75E8;
    constants[426] = ~0x7E12 & 0x7FBB;
    constants[427] = -(~0x310 & 0x7756) & (~0xA10 & 0x7FFF);
    constants[428] = ~0x3650 & 0x37FB;
    constants[429] = -(~0x990 & 0x1DD2) & (~0x4212 & 0x57FF);
    constants[430] = ~0x4000 & 0x41AD;
    constants[431] = ~0x6211 & 0x63BF;
    constants[432] = -(~0x112A & 0x7F6B) & (~0x10 & 0x6FFF);
    constants[433] = -(~0x69A2 & 0x7DEF) & (~0x4002 & 0x55FE);
    constants[434] = -(~0x382E & 0x7C6F) & (~0x3200 & 0x77F1);
    constants[435] = -(~0x7180 & 0x7FC9) & (~0x3001 & 0x3FFB);
    constants[436] = -(~0x512 & 0x3D5B) & (~0 & 0x39FB);
    constants[437] = ~0x7248 & 0x73FC;
    constants[438] = -(~0x190 & 0x679B) & (~0x800 & 0x6FBF);
    constants[439] = ~0x2A01 & 0x2BB7;
    constants[440] = -(~0x132 & 0x613B) & (~0x240 & 0x63FF);
    constants[441] = -(~0x2120 & 0x6726) & (~2 & 0x47BF);
    constants[442] = -(~0x2010 & 0x6457) & (~0 & 0x45FF);
    constants[443] = ~0x4C01 & 0x4DBB;
    constants[444] = -(~0x61A2 & 0x77E3) & (~0x800 & 0x1FFB);
    constants[445] = ~0xA40 & 0xBFC;
    constants[446] = -(~0x3A6 & 0x77E7) & (~0xA02 & 0x7FFF);
    constants[447] = ~0x4001 & 0x41BF;
    constants[448] = ~0x6640 & 0x67FF;
    constants[449] = ~0x7637 & 0x77F7;
    constants[450] = -(~0x4C8 & 0x3EED) & (~0x402 & 0x3FE7);
    constants[451] = ~0x4230 & 0x43F2;
    constants[452] = ~0x7A30 & 0x7BF3;
    constants[453] = ~0x6E13 & 0x6FD7;
    constants[454] = -(~0x24C0 & 0x7CD1) & (~0x2400 & 0x7DD5);
    constants[455] = ~0x3E21 & 0x3FE7;
    constants[456] = -(~0x94A & 0x3F7B) & (~0x4800 & 0x7FF7);
  }
}
