package unnamed;

/** One step over a block, as the bitsliced step classes implement it. */
interface BlockTransform {
    void transformBlock(byte[] input, byte[] output);
}
