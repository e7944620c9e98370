/*
 * A holder of mutable int words with no methods. Its fields are package-private and start at zero
 * as Java ints do, and the class is final and not public, so only code in package unnamed can
 * reach them. Any code holding the same instance sees every write made to it.
 */
package unnamed;

/** The words shared by the bitsliced step classes; each int carries 32 independent lanes. */
final class CipherState {
    int A, a, aA, aa, aB, ab, aC, ac, aD, ad, aE, ae, aF, af, aG, ag, aH, ah, aI, ai, aJ, aj, aK;
    int ak, aL, al, aM, am, aN, an, aO, ao, aP, ap, aQ, aq, aR, ar, aS, as, aT, at, aU, au, aV;
    int av, aW, aw, aX, ax, aY, ay, aZ, az, B, b, bA, ba, bB, bb, bC, bc, bD, bd, bE, be, bF, bf;
    int bG, bg, bH, bh, bI, bi, bJ, bj, bK, bk, bL, bl, bM, bm, bN, bn, bO, bo, bP, bp, bQ, bq;
    int bR, br, bS, bs, bT, bt, bU, bu, bV, bv, bW, bw, bX, bx, bY, by, bZ, bz, C, c, cA, ca, cB;
    int cb, cC, cc, cD, cd, cE, ce, cF, cf, cG, cg, ch, ci, cj, ck, cl, cm, cn, co, cp, cq, cr;
    int cs, ct, cu, cv, cw, cx, cy, cz, D, d, E, e, F, f, G, g, H, h, I, i, J, j, K, k, L, l, M;
    /**
     * The s-numbered words form one continuous series from s1 to s163.
     */
    int m, N, n, O, o, P, p, Q, q, R, r, S, s, s1, s2, s3, s4, s5, s6, s7, s8, s9, s10, s11, s12;
    int s13, s14, s15, s16, s17, s18, s19, s20, s21, s22, s23, s24, s25, s26, s27, s28, s29, s30;
    int s31, s32, s33, s34, s35, s36, s37, s38, s39, s40, s41, s42, s43, s44, s45, s46, s47, s48;
    int s49, s50, s51, s52, s53, s54, s55, s56, s57, s58, s59, s60, s61, s62, s63, s64, s65, s66;
    int s67, s68, s69, s70, s71, s72, s73, s74, s75, s76, s77, s78, s79, s80, s81, s82, s83, s84;
    int s85, s86, s87, s88, s89, s90, s91, s92, s93, s94, s95, s96, s97, s98, s99, s100, s101;
    int s102, s103, s104, s105, s106, s107, s108, s109, s110, s111, s112, s113, s114, s115, s116;
    int s117, s118, s119, s120, s121, s122, s123, s124, s125, s126, s127, s128, s129, s130, s131;
    int s132, s133, s134, s135, s136, s137, s138, s139, s140, s141, s142, s143, s144, s145, s146;
    int s147, s148, s149, s150, s151, s152, s153, s154, s155, s156, s157, s158, s159, s160, s161;
    /**
     * The x-numbered words run from x0 to x194 with some numbers absent, among them x5, x53 and
     * x82; only the declared names exist.
     */
    int s162, s163, T, t, U, u, V, v, W, w, X, x, x0, x1, x2, x3, x4, x6, x7, x8, x9, x10, x11;
    int x12, x13, x14, x15, x16, x17, x18, x19, x20, x21, x22, x23, x24, x25, x26, x27, x28, x29;
    int x30, x31, x32, x33, x34, x35, x36, x37, x38, x39, x40, x41, x42, x43, x44, x45, x46, x47;
    int x48, x49, x50, x51, x52, x54, x55, x56, x57, x58, x59, x60, x61, x62, x63, x64, x65, x66;
    int x67, x68, x69, x70, x71, x72, x73, x74, x75, x76, x77, x78, x79, x80, x81, x83, x84, x85;
    int x86, x87, x88, x89, x90, x91, x92, x93, x94, x95, x96, x97, x98, x99, x100, x101, x102;
    int x103, x104, x105, x106, x107, x108, x109, x110, x111, x112, x113, x114, x115, x116, x118;
    int x119, x120, x121, x122, x123, x124, x125, x126, x127, x128, x129, x130, x131, x132, x133;
    int x134, x135, x136, x137, x138, x139, x140, x141, x142, x143, x144, x145, x146, x147, x148;
    int x149, x150, x151, x152, x153, x154, x155, x156, x157, x158, x159, x161, x162, x163, x164;
    int x165, x166, x168, x169, x170, x171, x172, x173, x175, x176, x177, x179, x180, x181, x182;
    /**
     * Because these are fields rather than locals, each word keeps its value between calls until
     * something overwrites it.
     */
    int x183, x184, x185, x186, x187, x188, x189, x190, x191, x192, x193, x194, Y, y, Z, z;
}
