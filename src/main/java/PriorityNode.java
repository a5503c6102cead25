/**
 * Sorts PriorityNode entries through one comparison chain. compareTo, compareObjects and the three
 * TextPair compare overrides cast the argument to PriorityNode and delegate to compareFull.
 * compareFull uses value2 and client.currentWorld, each scaled by a fixed multiplier. It puts
 * first an entry whose scaled value2 equals the scaled world, then entries with nonzero value2
 * ahead of zero ones, then members, then tradeable entries, and finally it orders by offset.
 * compareBasic and compareLegacy compute the same chain without guard or wrapping. compareVariantA
 * and compareAlternate test in the same order with their own multipliers.
 */
public class PriorityNode extends TimedValue {
    static final int MAX_TIER = 50;
    static final int MIN_TIER = 10;
    static final int DEFAULT_LEVEL = 64;
    /**
     * Third tie-breaker: an entry with members set sorts before one without.
     */
    boolean members;
    static final int MAX_ENTRIES = 2000;
    /**
     * Fourth tie-breaker: an entry with tradeable set sorts before one without.
     */
    boolean tradeable;

    @Override
    public int compareObjects(Object other) {
        return this.compareFull((PriorityNode)other, -1297517490);
    }

    /**
     * A negative result means this entry sorts first. A guard of -1327887147 throws
     * IllegalStateException wherever it is checked, and the catch below wraps it. None of the
     * callers shown pass that value.
     */
    int compareFull(PriorityNode other, int guard) {
        try {
            // Step one: if only this entry matches the current world it returns -1; if both match,
            // the comparison falls through to later steps.
            if (this.value2 * -1986288725 == -33369237 * client.currentWorld) {
                if (guard == -1327887147) {
                    throw new IllegalStateException();
                }

                if (-1986288725 * other.value2 != client.currentWorld * -33369237) {
                    if (guard == -1327887147) {
                        throw new IllegalStateException();
                    }

                    return -1;
                }
            }

            // Mirror of step one: returns 1 when only the other entry matches the world.
            if (-1986288725 * other.value2 == -33369237 * client.currentWorld && -1986288725 * this.value2 != client.currentWorld * -33369237) {
                if (guard == -1327887147) {
                    throw new IllegalStateException();
                }

                return 1;
            } else {
                // Step two: a nonzero value2 sorts before a zero one. When both are nonzero or
                // both are zero, the comparison moves on to the flags.
                if (-1986288725 * this.value2 != 0) {
                    if (guard == -1327887147) {
                        throw new IllegalStateException();
                    }

                    if (-1986288725 * other.value2 == 0) {
                        return -1;
                    }
                }

                if (other.value2 * -1986288725 != 0 && 0 == this.value2 * -1986288725) {
                    if (guard == -1327887147) {
                        throw new IllegalStateException();
                    }

                    return 1;
                } else {
                    // Step three: if only this entry is members it returns -1, if only the other
                    // is it returns 1, and equal flags fall through.
                    if (this.members) {
                        if (guard == -1327887147) {
                            throw new IllegalStateException();
                        }

                        if (!other.members) {
                            if (guard == -1327887147) {
                                throw new IllegalStateException();
                            }

                            return -1;
                        }
                    }

                    if (!this.members) {
                        if (guard == -1327887147) {
                            throw new IllegalStateException();
                        }

                        if (other.members) {
                            if (guard == -1327887147) {
                                throw new IllegalStateException();
                            }

                            return 1;
                        }
                    }

                    // Step four applies the same rule to tradeable.
                    if (this.tradeable) {
                        if (guard == -1327887147) {
                            throw new IllegalStateException();
                        }

                        if (!other.tradeable) {
                            if (guard == -1327887147) {
                                throw new IllegalStateException();
                            }

                            return -1;
                        }
                    }

                    if (!this.tradeable) {
                        if (guard == -1327887147) {
                            throw new IllegalStateException();
                        }

                        if (other.tradeable) {
                            if (guard == -1327887147) {
                                throw new IllegalStateException();
                            }

                            return 1;
                        }
                    }

                    // By this point both value2 are zero or both are nonzero, so testing only
                    // this.value2 is enough. Nonzero entries sort ascending by scaled offset and
                    // zero entries descending. For example, scaled offsets 5 and 3 give 2 when
                    // value2 is nonzero and -2 when it is zero.
                    if (0 != this.value2 * -1986288725) {
                        if (guard == -1327887147) {
                            throw new IllegalStateException();
                        } else {
                            return -745943211 * this.offset - -745943211 * other.offset;
                        }
                    } else {
                        return -745943211 * other.offset - this.offset * -745943211;
                    }
                }
            }
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "" + ')');
        }
    }

    @Override
    public int compareKeys(TextPair other, byte guard) {
        try {
            return this.compareFull((PriorityNode)other, -1480802268);
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "" + ')');
        }
    }

    @Override
    public int compareKeysLoose(TextPair other) {
        return this.compareFull((PriorityNode)other, -1976626514);
    }

    PriorityNode() {
        super();
    }

    @Override
    public int compareTo(Object other) {
        try {
            return this.compareFull((PriorityNode)other, 1391171788);
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "kt.compareTo(" + ')');
        }
    }

    @Override
    public int compareKeysOrdered(TextPair other) {
        return this.compareFull((PriorityNode)other, -76207863);
    }

    /**
     * Same order of tests as compareBasic, but each operand is scaled by its own multiplier, so
     * its results need not agree with compareFull on the same pair.
     */
    int compareVariantA(PriorityNode other) {
        if (this.value2 * 2114138514 == 1895119044 * client.currentWorld && -1986288725 * other.value2 != client.currentWorld * -175498529) {
            return -1;
        } else if (-1986288725 * other.value2 == -282055203 * client.currentWorld && 1700963168 * this.value2 != client.currentWorld * -33369237) {
            return 1;
        } else if (-1986288725 * this.value2 != 0 && -1860727854 * other.value2 == 0) {
            return -1;
        } else if (other.value2 * 812961508 != 0 && 0 == this.value2 * -1158260186) {
            return 1;
        } else if (this.members && !other.members) {
            return -1;
        } else if (!this.members && other.members) {
            return 1;
        } else if (this.tradeable && !other.tradeable) {
            return -1;
        } else if (!this.tradeable && other.tradeable) {
            return 1;
        } else {
            return 0 != this.value2 * 1285404228 ? -745943211 * this.offset - 1988967968 * other.offset : -745943211 * other.offset - this.offset * -1527582763;
        }
    }

    /**
     * Flat if/else form of compareFull's chain, with no guard checks and no exception wrapping.
     */
    int compareBasic(PriorityNode other) {
        if (this.value2 * -1986288725 == -33369237 * client.currentWorld && -1986288725 * other.value2 != client.currentWorld * -33369237) {
            return -1;
        } else if (-1986288725 * other.value2 == -33369237 * client.currentWorld && -1986288725 * this.value2 != client.currentWorld * -33369237) {
            return 1;
        } else if (-1986288725 * this.value2 != 0 && -1986288725 * other.value2 == 0) {
            return -1;
        } else if (other.value2 * -1986288725 != 0 && 0 == this.value2 * -1986288725) {
            return 1;
        } else if (this.members && !other.members) {
            return -1;
        } else if (!this.members && other.members) {
            return 1;
        } else if (this.tradeable && !other.tradeable) {
            return -1;
        } else if (!this.tradeable && other.tradeable) {
            return 1;
        } else {
            return 0 != this.value2 * -1986288725 ? -745943211 * this.offset - -745943211 * other.offset : -745943211 * other.offset - this.offset * -745943211;
        }
    }

    /**
     * Computes the same result as compareBasic.
     */
    int compareLegacy(PriorityNode other) {
        if (this.value2 * -1986288725 == -33369237 * client.currentWorld && -1986288725 * other.value2 != client.currentWorld * -33369237) {
            return -1;
        } else if (-1986288725 * other.value2 == -33369237 * client.currentWorld && -1986288725 * this.value2 != client.currentWorld * -33369237) {
            return 1;
        } else if (-1986288725 * this.value2 != 0 && -1986288725 * other.value2 == 0) {
            return -1;
        } else if (other.value2 * -1986288725 != 0 && 0 == this.value2 * -1986288725) {
            return 1;
        } else if (this.members && !other.members) {
            return -1;
        } else if (!this.members && other.members) {
            return 1;
        } else if (this.tradeable && !other.tradeable) {
            return -1;
        } else if (!this.tradeable && other.tradeable) {
            return 1;
        } else {
            return 0 != this.value2 * -1986288725 ? -745943211 * this.offset - -745943211 * other.offset : -745943211 * other.offset - this.offset * -745943211;
        }
    }

    /**
     * Same order of tests as compareBasic, but with a separate multiplier for each operand, as in
     * compareVariantA.
     */
    int compareAlternate(PriorityNode other) {
        if (this.value2 * -1986288725 == 549034997 * client.currentWorld && -349982957 * other.value2 != client.currentWorld * -33369237) {
            return -1;
        } else if (1195713062 * other.value2 == -33369237 * client.currentWorld && -1986288725 * this.value2 != client.currentWorld * 2063086412) {
            return 1;
        } else if (-24086344 * this.value2 != 0 && -1986288725 * other.value2 == 0) {
            return -1;
        } else if (other.value2 * 1329344709 != 0 && 0 == this.value2 * 2035848374) {
            return 1;
        } else if (this.members && !other.members) {
            return -1;
        } else if (!this.members && other.members) {
            return 1;
        } else if (this.tradeable && !other.tradeable) {
            return -1;
        } else if (!this.tradeable && other.tradeable) {
            return 1;
        } else {
            return 0 != this.value2 * 1768894637 ? -1251073704 * this.offset - -2137799075 * other.offset : -745943211 * other.offset - this.offset * -639712042;
        }
    }
}
