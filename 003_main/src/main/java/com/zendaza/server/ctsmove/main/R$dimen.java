/*
 * Holds integer ids, one per dimension resource, in the Android resource id layout 0xPPTTEEEE: the
 * top byte (0x7e) is the package id, the next byte (0x06) is the type shared by every constant
 * here, and the low 16 bits are the entry number. The entries run without gaps from 0x0000 to
 * 0x01a3, which is 420 ids for 420 fields. They follow the character order of the names, not their
 * numeric order. Code that looks up a dimension passes one of these ids to the platform's resource
 * lookup, so an id only works against a resource table that uses the same numbering.
 */
package com.zendaza.server.ctsmove.main;

/**
 * Has only static final int fields initialised with literals, so each is a compile-time constant
 * that javac copies into any class that reads it. If an id here changes, callers compiled earlier
 * keep the old number until they are rebuilt too.
 */
public final class R$dimen {
    /**
     * Entry 0x0000, the first in the list. Every name starting with sim_c sorts before the sim_dp
     * names because 'c' comes before 'd'.
     */
    public static final int sim_customactivityoncrash_activity_horizontal_margin=0x7e060000;
    public static final int sim_customactivityoncrash_activity_vertical_margin=0x7e060001;
    /**
     * Entry 0x0002, which is the third of the three sim_customactivityoncrash names. The next
     * entry numbers continue straight into the sim_dp group.
     */
    public static final int sim_customactivityoncrash_error_activity_error_details_text_size=0x7e060002;
    /**
     * The sim_dp group starts at entry 0x0003, right after the three ids above. Adding or removing
     * one of those names would shift every sim_dp id by one.
     */
    public static final int sim_dp_0=0x7e060003;
    /**
     * sim_dp_0_1 sorts after sim_dp_0 because a name that is a prefix of another comes first. It
     * sorts before sim_dp_1 because '0' is lower than '1'.
     */
    public static final int sim_dp_0_1=0x7e060004;
    public static final int sim_dp_0_5=0x7e060005;
    public static final int sim_dp_1=0x7e060006;
    /**
     * sim_dp_10 is entry 0x07, right after sim_dp_1 at 0x06, because the sort is by characters. So
     * sim_dp_10 and all of sim_dp_100 to sim_dp_109 come before sim_dp_11.
     */
    public static final int sim_dp_10=0x7e060007;
    public static final int sim_dp_100=0x7e060008;
    public static final int sim_dp_101=0x7e060009;
    public static final int sim_dp_102=0x7e06000a;
    public static final int sim_dp_103=0x7e06000b;
    public static final int sim_dp_104=0x7e06000c;
    public static final int sim_dp_105=0x7e06000d;
    public static final int sim_dp_106=0x7e06000e;
    public static final int sim_dp_107=0x7e06000f;
    public static final int sim_dp_108=0x7e060010;
    public static final int sim_dp_109=0x7e060011;
    /**
     * Entry 0x12 (18). The ten names sim_dp_100 to sim_dp_109 fill 0x08 to 0x11 between sim_dp_10
     * and this one. That is why the number in a name and its entry number do not move together.
     */
    public static final int sim_dp_11=0x7e060012;
    public static final int sim_dp_110=0x7e060013;
    public static final int sim_dp_111=0x7e060014;
    public static final int sim_dp_112=0x7e060015;
    public static final int sim_dp_113=0x7e060016;
    public static final int sim_dp_114=0x7e060017;
    public static final int sim_dp_115=0x7e060018;
    public static final int sim_dp_116=0x7e060019;
    public static final int sim_dp_117=0x7e06001a;
    public static final int sim_dp_118=0x7e06001b;
    public static final int sim_dp_119=0x7e06001c;
    public static final int sim_dp_12=0x7e06001d;
    public static final int sim_dp_120=0x7e06001e;
    public static final int sim_dp_121=0x7e06001f;
    public static final int sim_dp_122=0x7e060020;
    public static final int sim_dp_123=0x7e060021;
    public static final int sim_dp_124=0x7e060022;
    public static final int sim_dp_125=0x7e060023;
    public static final int sim_dp_126=0x7e060024;
    public static final int sim_dp_127=0x7e060025;
    public static final int sim_dp_128=0x7e060026;
    public static final int sim_dp_129=0x7e060027;
    /**
     * sim_dp_13 is entry 0x28. It follows sim_dp_129 at 0x27 in the same way as each two-digit
     * name here, after the ten three-digit names that share its prefix.
     */
    public static final int sim_dp_13=0x7e060028;
    public static final int sim_dp_130=0x7e060029;
    public static final int sim_dp_131=0x7e06002a;
    public static final int sim_dp_132=0x7e06002b;
    public static final int sim_dp_133=0x7e06002c;
    public static final int sim_dp_134=0x7e06002d;
    public static final int sim_dp_135=0x7e06002e;
    public static final int sim_dp_136=0x7e06002f;
    public static final int sim_dp_137=0x7e060030;
    public static final int sim_dp_138=0x7e060031;
    public static final int sim_dp_139=0x7e060032;
    public static final int sim_dp_14=0x7e060033;
    public static final int sim_dp_140=0x7e060034;
    public static final int sim_dp_141=0x7e060035;
    public static final int sim_dp_142=0x7e060036;
    public static final int sim_dp_143=0x7e060037;
    public static final int sim_dp_144=0x7e060038;
    public static final int sim_dp_145=0x7e060039;
    public static final int sim_dp_146=0x7e06003a;
    public static final int sim_dp_147=0x7e06003b;
    public static final int sim_dp_148=0x7e06003c;
    public static final int sim_dp_149=0x7e06003d;
    public static final int sim_dp_15=0x7e06003e;
    public static final int sim_dp_150=0x7e06003f;
    public static final int sim_dp_151=0x7e060040;
    public static final int sim_dp_152=0x7e060041;
    public static final int sim_dp_153=0x7e060042;
    public static final int sim_dp_154=0x7e060043;
    public static final int sim_dp_155=0x7e060044;
    public static final int sim_dp_156=0x7e060045;
    public static final int sim_dp_157=0x7e060046;
    public static final int sim_dp_158=0x7e060047;
    public static final int sim_dp_159=0x7e060048;
    /**
     * sim_dp_16 is entry 0x49. The run 160 to 169 follows it up to 0x53, then sim_dp_17 takes
     * 0x54. So one more digit group adds 11 entries: 0x49 + 11 = 0x54.
     */
    public static final int sim_dp_16=0x7e060049;
    public static final int sim_dp_160=0x7e06004a;
    public static final int sim_dp_161=0x7e06004b;
    public static final int sim_dp_162=0x7e06004c;
    public static final int sim_dp_163=0x7e06004d;
    public static final int sim_dp_164=0x7e06004e;
    public static final int sim_dp_165=0x7e06004f;
    public static final int sim_dp_166=0x7e060050;
    public static final int sim_dp_167=0x7e060051;
    public static final int sim_dp_168=0x7e060052;
    public static final int sim_dp_169=0x7e060053;
    public static final int sim_dp_17=0x7e060054;
    public static final int sim_dp_170=0x7e060055;
    public static final int sim_dp_171=0x7e060056;
    public static final int sim_dp_172=0x7e060057;
    public static final int sim_dp_173=0x7e060058;
    public static final int sim_dp_174=0x7e060059;
    public static final int sim_dp_175=0x7e06005a;
    public static final int sim_dp_176=0x7e06005b;
    public static final int sim_dp_177=0x7e06005c;
    public static final int sim_dp_178=0x7e06005d;
    public static final int sim_dp_179=0x7e06005e;
    public static final int sim_dp_18=0x7e06005f;
    public static final int sim_dp_180=0x7e060060;
    public static final int sim_dp_181=0x7e060061;
    public static final int sim_dp_182=0x7e060062;
    public static final int sim_dp_183=0x7e060063;
    public static final int sim_dp_184=0x7e060064;
    public static final int sim_dp_185=0x7e060065;
    public static final int sim_dp_186=0x7e060066;
    public static final int sim_dp_187=0x7e060067;
    public static final int sim_dp_188=0x7e060068;
    public static final int sim_dp_189=0x7e060069;
    public static final int sim_dp_19=0x7e06006a;
    public static final int sim_dp_190=0x7e06006b;
    public static final int sim_dp_191=0x7e06006c;
    public static final int sim_dp_192=0x7e06006d;
    public static final int sim_dp_193=0x7e06006e;
    public static final int sim_dp_194=0x7e06006f;
    public static final int sim_dp_195=0x7e060070;
    public static final int sim_dp_196=0x7e060071;
    public static final int sim_dp_197=0x7e060072;
    public static final int sim_dp_198=0x7e060073;
    public static final int sim_dp_199=0x7e060074;
    /**
     * sim_dp_1_5 comes after sim_dp_199 (0x74) and before sim_dp_2, at entry 0x75. In ASCII '_' is
     * 0x5F, which is above the digits 0x30 to 0x39, so an underscore suffix sorts after all digit
     * suffixes of the same prefix.
     */
    public static final int sim_dp_1_5=0x7e060075;
    /**
     * sim_dp_2 is entry 0x76, right after sim_dp_1_5. Every name beginning sim_dp_1 sits in
     * entries 0x06 to 0x75, which is 112 ids.
     */
    public static final int sim_dp_2=0x7e060076;
    public static final int sim_dp_20=0x7e060077;
    public static final int sim_dp_200=0x7e060078;
    public static final int sim_dp_201=0x7e060079;
    public static final int sim_dp_202=0x7e06007a;
    public static final int sim_dp_203=0x7e06007b;
    public static final int sim_dp_204=0x7e06007c;
    public static final int sim_dp_205=0x7e06007d;
    public static final int sim_dp_206=0x7e06007e;
    public static final int sim_dp_207=0x7e06007f;
    public static final int sim_dp_208=0x7e060080;
    public static final int sim_dp_209=0x7e060081;
    public static final int sim_dp_21=0x7e060082;
    public static final int sim_dp_210=0x7e060083;
    public static final int sim_dp_211=0x7e060084;
    public static final int sim_dp_212=0x7e060085;
    public static final int sim_dp_213=0x7e060086;
    public static final int sim_dp_214=0x7e060087;
    public static final int sim_dp_215=0x7e060088;
    public static final int sim_dp_216=0x7e060089;
    public static final int sim_dp_217=0x7e06008a;
    public static final int sim_dp_218=0x7e06008b;
    public static final int sim_dp_219=0x7e06008c;
    public static final int sim_dp_22=0x7e06008d;
    public static final int sim_dp_220=0x7e06008e;
    public static final int sim_dp_221=0x7e06008f;
    public static final int sim_dp_222=0x7e060090;
    public static final int sim_dp_223=0x7e060091;
    public static final int sim_dp_224=0x7e060092;
    public static final int sim_dp_225=0x7e060093;
    public static final int sim_dp_226=0x7e060094;
    public static final int sim_dp_227=0x7e060095;
    public static final int sim_dp_228=0x7e060096;
    public static final int sim_dp_229=0x7e060097;
    public static final int sim_dp_23=0x7e060098;
    public static final int sim_dp_230=0x7e060099;
    public static final int sim_dp_231=0x7e06009a;
    public static final int sim_dp_232=0x7e06009b;
    public static final int sim_dp_233=0x7e06009c;
    public static final int sim_dp_234=0x7e06009d;
    public static final int sim_dp_235=0x7e06009e;
    public static final int sim_dp_236=0x7e06009f;
    public static final int sim_dp_237=0x7e0600a0;
    public static final int sim_dp_238=0x7e0600a1;
    public static final int sim_dp_239=0x7e0600a2;
    /**
     * Entry 0xa3, where sim_dp_24 follows sim_dp_239. From here the two-digit names keep stepping
     * 11 entries apart: 0xa3, 0xae, 0xb9, and so on.
     */
    public static final int sim_dp_24=0x7e0600a3;
    public static final int sim_dp_240=0x7e0600a4;
    public static final int sim_dp_241=0x7e0600a5;
    public static final int sim_dp_242=0x7e0600a6;
    public static final int sim_dp_243=0x7e0600a7;
    public static final int sim_dp_244=0x7e0600a8;
    public static final int sim_dp_245=0x7e0600a9;
    public static final int sim_dp_246=0x7e0600aa;
    public static final int sim_dp_247=0x7e0600ab;
    public static final int sim_dp_248=0x7e0600ac;
    public static final int sim_dp_249=0x7e0600ad;
    public static final int sim_dp_25=0x7e0600ae;
    public static final int sim_dp_250=0x7e0600af;
    public static final int sim_dp_251=0x7e0600b0;
    public static final int sim_dp_252=0x7e0600b1;
    public static final int sim_dp_253=0x7e0600b2;
    public static final int sim_dp_254=0x7e0600b3;
    public static final int sim_dp_255=0x7e0600b4;
    public static final int sim_dp_256=0x7e0600b5;
    public static final int sim_dp_257=0x7e0600b6;
    public static final int sim_dp_258=0x7e0600b7;
    public static final int sim_dp_259=0x7e0600b8;
    public static final int sim_dp_26=0x7e0600b9;
    public static final int sim_dp_260=0x7e0600ba;
    public static final int sim_dp_261=0x7e0600bb;
    public static final int sim_dp_262=0x7e0600bc;
    public static final int sim_dp_263=0x7e0600bd;
    public static final int sim_dp_264=0x7e0600be;
    public static final int sim_dp_265=0x7e0600bf;
    public static final int sim_dp_266=0x7e0600c0;
    public static final int sim_dp_267=0x7e0600c1;
    public static final int sim_dp_268=0x7e0600c2;
    public static final int sim_dp_269=0x7e0600c3;
    public static final int sim_dp_27=0x7e0600c4;
    public static final int sim_dp_270=0x7e0600c5;
    public static final int sim_dp_271=0x7e0600c6;
    public static final int sim_dp_272=0x7e0600c7;
    public static final int sim_dp_273=0x7e0600c8;
    public static final int sim_dp_274=0x7e0600c9;
    public static final int sim_dp_275=0x7e0600ca;
    public static final int sim_dp_276=0x7e0600cb;
    public static final int sim_dp_277=0x7e0600cc;
    public static final int sim_dp_278=0x7e0600cd;
    public static final int sim_dp_279=0x7e0600ce;
    public static final int sim_dp_28=0x7e0600cf;
    public static final int sim_dp_280=0x7e0600d0;
    public static final int sim_dp_281=0x7e0600d1;
    public static final int sim_dp_282=0x7e0600d2;
    public static final int sim_dp_283=0x7e0600d3;
    public static final int sim_dp_284=0x7e0600d4;
    public static final int sim_dp_285=0x7e0600d5;
    public static final int sim_dp_286=0x7e0600d6;
    public static final int sim_dp_287=0x7e0600d7;
    public static final int sim_dp_288=0x7e0600d8;
    public static final int sim_dp_289=0x7e0600d9;
    public static final int sim_dp_29=0x7e0600da;
    public static final int sim_dp_290=0x7e0600db;
    public static final int sim_dp_291=0x7e0600dc;
    public static final int sim_dp_292=0x7e0600dd;
    public static final int sim_dp_293=0x7e0600de;
    public static final int sim_dp_294=0x7e0600df;
    public static final int sim_dp_295=0x7e0600e0;
    public static final int sim_dp_296=0x7e0600e1;
    public static final int sim_dp_297=0x7e0600e2;
    public static final int sim_dp_298=0x7e0600e3;
    public static final int sim_dp_299=0x7e0600e4;
    /**
     * sim_dp_2_5 is entry 0xe5. Like sim_dp_1_5, it comes after the highest three-digit name with
     * the same first digit, sim_dp_299 at 0xe4.
     */
    public static final int sim_dp_2_5=0x7e0600e5;
    public static final int sim_dp_3=0x7e0600e6;
    public static final int sim_dp_30=0x7e0600e7;
    public static final int sim_dp_300=0x7e0600e8;
    public static final int sim_dp_301=0x7e0600e9;
    public static final int sim_dp_302=0x7e0600ea;
    public static final int sim_dp_303=0x7e0600eb;
    public static final int sim_dp_304=0x7e0600ec;
    public static final int sim_dp_305=0x7e0600ed;
    public static final int sim_dp_306=0x7e0600ee;
    public static final int sim_dp_307=0x7e0600ef;
    public static final int sim_dp_308=0x7e0600f0;
    public static final int sim_dp_309=0x7e0600f1;
    public static final int sim_dp_31=0x7e0600f2;
    public static final int sim_dp_310=0x7e0600f3;
    public static final int sim_dp_311=0x7e0600f4;
    public static final int sim_dp_312=0x7e0600f5;
    public static final int sim_dp_313=0x7e0600f6;
    public static final int sim_dp_314=0x7e0600f7;
    public static final int sim_dp_315=0x7e0600f8;
    public static final int sim_dp_316=0x7e0600f9;
    public static final int sim_dp_317=0x7e0600fa;
    public static final int sim_dp_318=0x7e0600fb;
    public static final int sim_dp_319=0x7e0600fc;
    public static final int sim_dp_32=0x7e0600fd;
    /**
     * Entry 0xff, the last value that fits in one byte. The next line carries into 0x0100, and the
     * entry field still has 16 bits for it.
     */
    public static final int sim_dp_320=0x7e0600fe;
    /**
     * Entry 0x0100. The type byte stays 0x06 across the carry because the entry number takes the
     * whole low 16 bits.
     */
    public static final int sim_dp_321=0x7e0600ff;
    public static final int sim_dp_322=0x7e060100;
    public static final int sim_dp_323=0x7e060101;
    public static final int sim_dp_324=0x7e060102;
    public static final int sim_dp_325=0x7e060103;
    public static final int sim_dp_326=0x7e060104;
    public static final int sim_dp_327=0x7e060105;
    public static final int sim_dp_328=0x7e060106;
    public static final int sim_dp_329=0x7e060107;
    public static final int sim_dp_33=0x7e060108;
    public static final int sim_dp_330=0x7e060109;
    public static final int sim_dp_331=0x7e06010a;
    public static final int sim_dp_332=0x7e06010b;
    public static final int sim_dp_333=0x7e06010c;
    public static final int sim_dp_334=0x7e06010d;
    public static final int sim_dp_335=0x7e06010e;
    public static final int sim_dp_336=0x7e06010f;
    public static final int sim_dp_337=0x7e060110;
    public static final int sim_dp_338=0x7e060111;
    public static final int sim_dp_339=0x7e060112;
    public static final int sim_dp_34=0x7e060113;
    public static final int sim_dp_340=0x7e060114;
    public static final int sim_dp_341=0x7e060115;
    public static final int sim_dp_342=0x7e060116;
    public static final int sim_dp_343=0x7e060117;
    public static final int sim_dp_344=0x7e060118;
    public static final int sim_dp_345=0x7e060119;
    public static final int sim_dp_346=0x7e06011a;
    public static final int sim_dp_347=0x7e06011b;
    public static final int sim_dp_348=0x7e06011c;
    public static final int sim_dp_349=0x7e06011d;
    public static final int sim_dp_35=0x7e06011e;
    public static final int sim_dp_350=0x7e06011f;
    public static final int sim_dp_351=0x7e060120;
    public static final int sim_dp_352=0x7e060121;
    public static final int sim_dp_353=0x7e060122;
    public static final int sim_dp_354=0x7e060123;
    public static final int sim_dp_355=0x7e060124;
    public static final int sim_dp_356=0x7e060125;
    public static final int sim_dp_357=0x7e060126;
    public static final int sim_dp_358=0x7e060127;
    public static final int sim_dp_359=0x7e060128;
    /**
     * sim_dp_36 is entry 0x129. After it the three-digit names beginning with 36 are only 360, 364
     * and 365.
     */
    public static final int sim_dp_36=0x7e060129;
    public static final int sim_dp_360=0x7e06012a;
    /**
     * sim_dp_364 is entry 0x12b, directly after sim_dp_360 at 0x12a, even though names 361 to 363
     * are absent. Entry numbers count the names present, not the values in them.
     */
    public static final int sim_dp_364=0x7e06012b;
    public static final int sim_dp_365=0x7e06012c;
    public static final int sim_dp_37=0x7e06012d;
    /**
     * sim_dp_370 is entry 0x12e and is the only three-digit name beginning with 37. So sim_dp_38
     * follows at 0x12f.
     */
    public static final int sim_dp_370=0x7e06012e;
    public static final int sim_dp_38=0x7e06012f;
    public static final int sim_dp_39=0x7e060130;
    /**
     * sim_dp_3_5 is entry 0x131. It falls after sim_dp_39 and before sim_dp_4 by the same
     * underscore-after-digits order as sim_dp_1_5 and sim_dp_2_5.
     */
    public static final int sim_dp_3_5=0x7e060131;
    public static final int sim_dp_4=0x7e060132;
    public static final int sim_dp_40=0x7e060133;
    public static final int sim_dp_400=0x7e060134;
    public static final int sim_dp_41=0x7e060135;
    public static final int sim_dp_410=0x7e060136;
    public static final int sim_dp_42=0x7e060137;
    public static final int sim_dp_422=0x7e060138;
    public static final int sim_dp_43=0x7e060139;
    public static final int sim_dp_44=0x7e06013a;
    public static final int sim_dp_45=0x7e06013b;
    public static final int sim_dp_46=0x7e06013c;
    public static final int sim_dp_47=0x7e06013d;
    public static final int sim_dp_472=0x7e06013e;
    public static final int sim_dp_48=0x7e06013f;
    public static final int sim_dp_49=0x7e060140;
    /**
     * sim_dp_4_5 is entry 0x141. It sits after sim_dp_49 and before sim_dp_5, the last of the four
     * underscore names in the sim_dp group.
     */
    public static final int sim_dp_4_5=0x7e060141;
    public static final int sim_dp_5=0x7e060142;
    public static final int sim_dp_50=0x7e060143;
    public static final int sim_dp_500=0x7e060144;
    public static final int sim_dp_51=0x7e060145;
    public static final int sim_dp_52=0x7e060146;
    public static final int sim_dp_53=0x7e060147;
    public static final int sim_dp_54=0x7e060148;
    public static final int sim_dp_55=0x7e060149;
    public static final int sim_dp_56=0x7e06014a;
    public static final int sim_dp_57=0x7e06014b;
    public static final int sim_dp_58=0x7e06014c;
    public static final int sim_dp_59=0x7e06014d;
    public static final int sim_dp_6=0x7e06014e;
    public static final int sim_dp_60=0x7e06014f;
    /**
     * sim_dp_600 is entry 0x150. It is the only three-digit name with prefix 60, so sim_dp_61
     * comes right after at 0x151.
     */
    public static final int sim_dp_600=0x7e060150;
    public static final int sim_dp_61=0x7e060151;
    public static final int sim_dp_62=0x7e060152;
    public static final int sim_dp_63=0x7e060153;
    public static final int sim_dp_64=0x7e060154;
    public static final int sim_dp_640=0x7e060155;
    public static final int sim_dp_65=0x7e060156;
    public static final int sim_dp_66=0x7e060157;
    public static final int sim_dp_67=0x7e060158;
    public static final int sim_dp_68=0x7e060159;
    public static final int sim_dp_69=0x7e06015a;
    public static final int sim_dp_7=0x7e06015b;
    public static final int sim_dp_70=0x7e06015c;
    public static final int sim_dp_71=0x7e06015d;
    public static final int sim_dp_72=0x7e06015e;
    public static final int sim_dp_720=0x7e06015f;
    public static final int sim_dp_73=0x7e060160;
    public static final int sim_dp_74=0x7e060161;
    public static final int sim_dp_75=0x7e060162;
    public static final int sim_dp_76=0x7e060163;
    public static final int sim_dp_77=0x7e060164;
    public static final int sim_dp_78=0x7e060165;
    public static final int sim_dp_79=0x7e060166;
    public static final int sim_dp_8=0x7e060167;
    public static final int sim_dp_80=0x7e060168;
    public static final int sim_dp_81=0x7e060169;
    public static final int sim_dp_82=0x7e06016a;
    public static final int sim_dp_83=0x7e06016b;
    public static final int sim_dp_84=0x7e06016c;
    public static final int sim_dp_85=0x7e06016d;
    public static final int sim_dp_86=0x7e06016e;
    public static final int sim_dp_87=0x7e06016f;
    public static final int sim_dp_88=0x7e060170;
    public static final int sim_dp_89=0x7e060171;
    /**
     * sim_dp_9 is entry 0x172. It follows sim_dp_89 and comes before sim_dp_90, matching the rule
     * that a prefix sorts before its extensions.
     */
    public static final int sim_dp_9=0x7e060172;
    public static final int sim_dp_90=0x7e060173;
    public static final int sim_dp_91=0x7e060174;
    public static final int sim_dp_92=0x7e060175;
    public static final int sim_dp_93=0x7e060176;
    public static final int sim_dp_94=0x7e060177;
    public static final int sim_dp_95=0x7e060178;
    public static final int sim_dp_96=0x7e060179;
    public static final int sim_dp_97=0x7e06017a;
    public static final int sim_dp_98=0x7e06017b;
    public static final int sim_dp_99=0x7e06017c;
    /**
     * sim_dp_m_1 is entry 0x17d, after sim_dp_99 at 0x17c. 'm' (0x6D) sorts above every digit and
     * above '_', so these names end the sim_dp group.
     */
    public static final int sim_dp_m_1=0x7e06017d;
    public static final int sim_dp_m_10=0x7e06017e;
    /**
     * sim_dp_m_12 sorts before sim_dp_m_2 because the sort goes by characters. The order of these
     * nine names is 1, 10, 12, 2, 20, 30, 5, 60, 8.
     */
    public static final int sim_dp_m_12=0x7e06017f;
    public static final int sim_dp_m_2=0x7e060180;
    public static final int sim_dp_m_20=0x7e060181;
    public static final int sim_dp_m_30=0x7e060182;
    public static final int sim_dp_m_5=0x7e060183;
    public static final int sim_dp_m_60=0x7e060184;
    public static final int sim_dp_m_8=0x7e060185;
    /**
     * The sim_sp group starts at entry 0x186, after the last sim_dp name at 0x185. 'd' sorts
     * before 's', so every dp id is lower than every sp id.
     */
    public static final int sim_sp_10=0x7e060186;
    public static final int sim_sp_11=0x7e060187;
    public static final int sim_sp_12=0x7e060188;
    public static final int sim_sp_13=0x7e060189;
    public static final int sim_sp_14=0x7e06018a;
    public static final int sim_sp_15=0x7e06018b;
    public static final int sim_sp_16=0x7e06018c;
    public static final int sim_sp_17=0x7e06018d;
    public static final int sim_sp_18=0x7e06018e;
    public static final int sim_sp_19=0x7e06018f;
    public static final int sim_sp_20=0x7e060190;
    public static final int sim_sp_21=0x7e060191;
    public static final int sim_sp_22=0x7e060192;
    public static final int sim_sp_23=0x7e060193;
    public static final int sim_sp_24=0x7e060194;
    public static final int sim_sp_25=0x7e060195;
    /**
     * sim_sp_28 is entry 0x196, straight after sim_sp_25. From sim_sp_25 up to sim_sp_48 the names
     * skip values, but the entry numbers do not.
     */
    public static final int sim_sp_28=0x7e060196;
    public static final int sim_sp_30=0x7e060197;
    public static final int sim_sp_32=0x7e060198;
    public static final int sim_sp_34=0x7e060199;
    public static final int sim_sp_36=0x7e06019a;
    public static final int sim_sp_38=0x7e06019b;
    public static final int sim_sp_40=0x7e06019c;
    public static final int sim_sp_42=0x7e06019d;
    public static final int sim_sp_48=0x7e06019e;
    /**
     * sim_sp_6 is entry 0x19f, after sim_sp_48. A single-digit name starting with a higher digit
     * sorts after every two-digit name starting with a lower one.
     */
    public static final int sim_sp_6=0x7e06019f;
    public static final int sim_sp_7=0x7e0601a0;
    public static final int sim_sp_8=0x7e0601a1;
    public static final int sim_sp_9=0x7e0601a2;
    /**
     * The last entry is 0x1a3 (419), so the table holds 420 ids. 't' sorts after 's', so this name
     * comes after all sim_sp names. A new name sorting before it would push this id up by one.
     */
    public static final int sim_toolbar_height=0x7e0601a3;
}
