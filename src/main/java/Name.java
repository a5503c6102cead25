/**
 * Keeps a string exactly as given alongside a normalized key derived from it, and compares, orders
 * and hashes instances by that key alone. The constructor trims separators from both ends and
 * rejects input whose trimmed length is outside a limit read from NameLimits for the locale
 * argument. It then keeps only accepted characters after mapping each through CharMapper, and
 * stores null when nothing survives. Every text getter returns the unmodified input. Many methods
 * catch RuntimeException and rethrow it through SoundMixer.wrapError with a label naming the
 * method.
 */
public class Name implements Comparable {
  public String getDisplayText() {
    return this.getText((byte) -55);
  }

  @Override
  public String toString() {
    try {
      return this.getText((byte) -39);
    } catch (RuntimeException runtimeexception) {
      throw SoundMixer.wrapError(runtimeexception, new StringBuilder().append("km.toString(").append(')').toString());
    }
  }

  public String getShortText() {
    return this.getText((byte) -41);
  }

  @Override
  public boolean equals(Object object) {
    try {
      if (!(object instanceof Name)) {
        return false;
      } else {
        Name name = (Name) object;
        if (null == this.name) {
          return null == name.name;
        } else if (name.name == null) {
          return false;
        } else if (this.hashCode() != name.hashCode()) {
          return false;
        } else {
          return this.name.equals(name.name);
        }
      }
    } catch (RuntimeException runtimeexception) {
      throw SoundMixer.wrapError(runtimeexception, new StringBuilder().append("km.equals(").append(')').toString());
    }
  }

  @Override
  public int hashCode() {
    try {
      if (null == this.name) {
        return 0;
      } else {
        return this.name.hashCode();
      }
    } catch (RuntimeException runtimeexception) {
      throw SoundMixer.wrapError(runtimeexception, new StringBuilder().append("km.hashCode(").append(')').toString());
    }
  }

  public String getOriginalText() {
    return this.originalText;
  }

  /**
   * Orders present keys by String.compareTo and puts a null key after every present one, so a null
   * key against a present one gives 1. The integer matters only when it equals 1322277020, which
   * throws an IllegalStateException that the catch below wraps; callers in this class pass other
   * values. A null argument fails with a NullPointerException, which is also wrapped.
   */
  public int compareNameKeys(Name name, int i) {
    try {
      if (this.name == null) {
        if (i == 1322277020) {
          throw new IllegalStateException();
        } else if (null == name.name) {
          if (i == 1322277020) {
            throw new IllegalStateException();
          } else {
            return 0;
          }
        } else {
          return 1;
        }
      } else if (name.name == null) {
        if (i == 1322277020) {
          throw new IllegalStateException();
        } else {
          return -1;
        }
      } else {
        return this.name.compareTo(name.name);
      }
    } catch (RuntimeException runtimeexception) {
      throw SoundMixer.wrapError(runtimeexception, new StringBuilder().append("km.s(").append(')').toString());
    }
  }

  /**
   * The cast sits outside any try, so a non-Name argument raises ClassCastException unwrapped,
   * unlike compareTo.
   */
  public int compareKeyObject(Object object) {
    return this.compareNameKeys((Name) object, 805239107);
  }

  /**
   * Same test as equals, but without the exception wrapping.
   */
  public boolean isSameName(Object object) {
    if (!(object instanceof Name)) {
      return false;
    } else {
      Name name = (Name) object;
      if (null == this.name) {
        return null == name.name;
      } else if (name.name == null) {
        return false;
      } else if (this.hashCode() != name.hashCode()) {
        return false;
      } else {
        return this.name.equals(name.name);
      }
    }
  }

  public String getLongText() {
    return this.getText((byte) -11);
  }

  /**
   * computeNameHash, computeKeyHash and hashOfName each return what hashCode returns: 0 for a null
   * key.
   */
  public int computeNameHash() {
    if (null == this.name) {
      return 0;
    } else {
      return this.name.hashCode();
    }
  }

  public int computeKeyHash() {
    if (null == this.name) {
      return 0;
    } else {
      return this.name.hashCode();
    }
  }

  @Override
  public int compareTo(Object object) {
    try {
      return this.compareNameKeys((Name) object, 915724174);
    } catch (RuntimeException runtimeexception) {
      throw SoundMixer.wrapError(runtimeexception, new StringBuilder().append("km.compareTo(").append(')').toString());
    }
  }

  /**
   * Returns whether a key exists, but when one does and i is 1475546119 or more it throws instead,
   * and the catch wraps that exception.
   */
  public boolean hasName(int i) {
    try {
      boolean flag;
      if (null != this.name) {
        if (i >= 1475546119) {
          throw new IllegalStateException();
        }

        flag = true;
      } else {
        flag = false;
      }

      return flag;
    } catch (RuntimeException runtimeexception) {
      throw SoundMixer.wrapError(runtimeexception, new StringBuilder().append("km.w(").append(')').toString());
    }
  }

  public String getUpperText() {
    return this.getText((byte) -54);
  }

  public int hashOfName() {
    if (null == this.name) {
      return 0;
    } else {
      return this.name.hashCode();
    }
  }

  public String getLowerText() {
    return this.getText((byte) 63);
  }

  public String getTrimmedText() {
    return this.getText((byte) -94);
  }

  public Name(String s, BackingStore locale) {
    try {
      // Stored before any check, so the input is kept even when the key ends up null.
      this.originalText = s;
      if (null != s) {
        int i = 0;
        int j = s.length();
        // skip leading and trailing separators (no-break space, space, '_' and '-')
        for (; i < j; i++) {
          char c = s.charAt(i);
          if ('\u00A0' != c && ' ' != c && '_' != c && '-' != c) {
            break;
          }
        }

        // The backward scan stops at i, so an all-separator input leaves j == i, a zero length
        // that the next check rejects.
        for (; j > i; j--) {
          char c = s.charAt(j - 1);
          if ('\u00A0' != c && c != ' ' && c != '_' && '-' != c) {
            break;
          }
        }

        // The limit applies to the trimmed length before filtering, so characters dropped later
        // still count. Example: "  _Ab-c_ " trims to the range "Ab-c", and its length 4 is the one
        // checked.
        if (j - i >= 1 && j - i <= NameLimits.mapCategory(locale, (byte) 28)) {
          StringBuilder builder = new StringBuilder(j - i);
          for (int k = i; k < j; k++) {
            char ch = s.charAt(k);
            boolean flag;
            // Control characters are always refused, characters CharUtil.isAsciiAlphanumeric
            // accepts are kept, and anything else is kept only if listed in NameChars.specialChars
            // or NameChars.extraChars.
            if (Character.isISOControl(ch)) {
              flag = false;
            } else if (CharUtil.isAsciiAlphanumeric(ch, 1286925984)) {
              flag = true;
            } else {
              flag = false;
              char[] specialChars = NameChars.specialChars;
              for (int l = 0; l < specialChars.length; l++) {
                if (specialChars[l] == ch) {
                  flag = true;
                  break;
                }
              }

              if (!flag) {
                char[] extraChars = NameChars.extraChars;
                for (int n = 0; n < extraChars.length; n++) {
                  if (extraChars[n] == ch) {
                    flag = true;
                    break;
                  }
                }
              }
            }

            if (flag) {
              // An accepted character is still dropped when CharMapper maps it to char 0.
              ch = CharMapper.mapChar(ch, -365895890);
              if ((char) 0 != ch) {
                builder.append(ch);
              }
            }
          }

          // Input made only of refused or dropped characters gets a null key, just like null or
          // out-of-range input.
          if (builder.length() == 0) {
            this.name = null;
          } else {
            this.name = builder.toString();
          }
        } else {
          this.name = null;
        }
      } else {
        this.name = null;
      }

    } catch (RuntimeException runtimeexception) {
      throw SoundMixer.wrapError(runtimeexception, new StringBuilder().append("km.<init>(").append(')').toString());
    }
  }

  public String getRawText() {
    return this.originalText;
  }

  /**
   * The byte argument is never read, so toString and every getXText wrapper return originalText
   * unchanged, possibly null.
   */
  public String getText(byte guard) {
    try {
      return this.originalText;
    } catch (RuntimeException runtimeexception) {
      throw SoundMixer.wrapError(runtimeexception, new StringBuilder().append("km.z(").append(')').toString());
    }
  }

  public boolean isPresent() {
    return this.name != null;
  }

  /**
   * Same ordering as compareNameKeys, without the guard value or exception wrapping.
   */
  public int compareWith(Name name) {
    if (this.name == null) {
      if (null == name.name) {
        return 0;
      } else {
        return 1;
      }
    } else if (name.name == null) {
      return -1;
    } else {
      return this.name.compareTo(name.name);
    }
  }

  static char toTitleCaseChar(char c, byte guard) {
    try {
      if ('\u00B5' == c) {
        return c;
      } else {
        if (guard >= 126) {
          throw new IllegalStateException();
        }

        if (c == '\u0083') {
          if (guard >= 126) {
            throw new IllegalStateException();
          }

          return c;
        } else {
          return Character.toTitleCase(c);
        }
      }
    } catch (RuntimeException runtimeexception) {
      throw SoundMixer.wrapError(runtimeexception, new StringBuilder().append("km.s(").append(')').toString());
    }
  }

  final static int DEFAULT_SORT_KEY = 23;
  /**
   * Normalized key behind equality, hashing and ordering; null when the input was null, out of
   * range or filtered to nothing.
   */
  String name;
  public static final int FORMAT_VERSION = 2;
  /**
   * The constructor argument exactly as given; every text getter returns it.
   */
  String originalText;
}
