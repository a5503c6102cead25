/**
 * Compares and hashes text case-insensitively, runs a block of integer script opcodes against a
 * shared stack, queues packed marker entries, registers entries in keyed lists, and draws a masked
 * map view with icons. The four compareText methods share one scheme, and each difference they
 * find is scored through CharWeights.weight. First comes a pass that folds accents and expands
 * certain characters into two letters, then a raw case-insensitive pass, then length, then an
 * exact tie-break. executeOpcode reads operands from ScriptStack.intStack, writes its result back
 * there and returns 1, or returns 2 when the opcode is not one of its own. Every try block here
 * rethrows any RuntimeException through SoundMixer.wrapError with a fixed tag, so failures leave
 * each method by one path.
 */
public class ClientUtil {

	/**
	 * CAPACITY is 0x1000, that is 4096.
	 */
	public static final int CAPACITY = 0x1000;
	static final int MODE_TWO = 2;

	/**
	 * Returns the char shifted left by 4, freeing the low 4 bits for a flag. An upper- or
	 * title-case char is lowered first and gets flag 1, so the two cases of a letter land on
	 * adjacent values. Example: 'a' (97) gives 1552 and 'A' gives (97 << 4) + 1 = 1553.
	 */
	static int hashCharFoldedA(char c, int depth) {
		int result = c << 4;
		if(Character.isUpperCase(c) || Character.isTitleCase(c)) {
			char lower = Character.toLowerCase(c);
			result = (lower << 4) + 1;
		}
		return result;
	}

	/**
	 * Building an instance always fails. new Error is not a RuntimeException, so the catch below
	 * does not take it and the Error leaves unwrapped.
	 */
	ClientUtil() throws Throwable {
		try {
			throw new Error();
		} catch(RuntimeException e) {
			throw SoundMixer.wrapError(e, (new StringBuilder()).append("fg.<init>(").append(')').toString());
		}
	}

	/**
	 * Same computation as hashCharFoldedA. Example: 'Z' is lowered to 122 and gives 1953, while
	 * 'z' gives 1952.
	 */
	static int hashCharFoldedB(char c, int depth) {
		int result = c << 4;
		if(Character.isUpperCase(c) || Character.isTitleCase(c)) {
			char lower = Character.toLowerCase(c);
			result = (lower << 4) + 1;
		}
		return result;
	}

	/**
	 * Returns a negative, zero or positive value as left sorts before, equal to or after right.
	 * The outer while(true) body runs once, since every path through it returns. The first pass
	 * moves separate cursors through each text, so an expanded character can line up against two
	 * plain letters in the other text.
	 */
	public static int compareTextA(CharSequence left, CharSequence right, int mode) {
	      int leftLength = left.length();
	      int rightLength = right.length();
	      int leftPos = 0;
	      int rightPos = 0;
	      int leftPending = 0;
	      int rightPending = 0;

	      while(true) {
	         // With no pending letter this is just pos < length. A pending value is a char code
	         // far larger than any excess of pos over length, so a side still holding a pending
	         // letter never counts as exhausted. Example: left "æ" of length 1 has leftPos 1 and
	         // pending 101 after the first step; 1 - 101 < 1, so the loop runs again and compares
	         // 'e'.
	         while(leftPos - leftPending < leftLength || rightPos - rightPending < rightLength) {
	            // At least one side still has input here. If left is the spent side, left is a
	            // prefix of right under this pass's folding and sorts first with -1; a spent right
	            // gives 1.
	            if(leftPos - leftPending >= leftLength) {
	               return -1;
	            }

	            if(rightPos - rightPending >= rightLength) {
	               return 1;
	            }

	            char leftChar;
	            // A stored second letter is used before any further reading, and leftPos does not
	            // advance for it.
	            if(0 != leftPending) {
	               leftChar = (char)leftPending;
	            } else {
	               leftChar = left.charAt(leftPos++);
	            }

	            char rightChar;
	            if(rightPending != 0) {
	               rightChar = (char)rightPending;
	            } else {
	               rightChar = right.charAt(rightPos++);
	            }

	            // ligatures and sharp s expand to a second letter compared next
	            byte leftNext;
	            if(leftChar == 198) {
	               leftNext = 69;
	            } else if(leftChar == 230) {
	               leftNext = 101;
	            } else if(leftChar == 223) {
	               leftNext = 115;
	            } else if(leftChar == 338) {
	               leftNext = 69;
	            } else if(leftChar == 339) {
	               leftNext = 101;
	            } else {
	               leftNext = 0;
	            }

	            // The pending value is replaced on every step, so a stored letter is consumed
	            // exactly once. After 'E' (69) is compared, its own lookup yields 0 and normal
	            // reading resumes.
	            leftPending = leftNext;
	            byte rightNext;
	            if(rightChar == 198) {
	               rightNext = 69;
	            } else if(230 == rightChar) {
	               rightNext = 101;
	            } else if(223 == rightChar) {
	               rightNext = 115;
	            } else if(338 == rightChar) {
	               rightNext = 69;
	            } else if(rightChar == 339) {
	               rightNext = 101;
	            } else {
	               rightNext = 0;
	            }

	            rightPending = rightNext;
	            // Accents are folded only after the expansion lookup, so the lookup sees the raw
	            // character and the comparison sees the folded one.
	            leftChar = MemberResolver.foldAccent(leftChar, mode, 628192671);
	            rightChar = MemberResolver.foldAccent(rightChar, mode, 1753700228);
	            // Two chars count as equal when they are identical or when their upper-case forms
	            // match. The extra lower-case test catches pairs whose upper forms differ but
	            // whose lower forms agree. Only when all three tests differ does the pass end.
	            if(leftChar != rightChar && Character.toUpperCase(leftChar) != Character.toUpperCase(rightChar)) {
	               leftChar = Character.toLowerCase(leftChar);
	               rightChar = Character.toLowerCase(rightChar);
	               if(rightChar != leftChar) {
	                  // The result is the difference of the two CharWeights.weight values for this
	                  // mode, not of the char codes, so the sign follows the weight order.
	                  return CharWeights.weight(leftChar, mode, (byte)90) - CharWeights.weight(rightChar, mode, (byte)58);
	               }
	            }
	         }

	         // Reached only when the first pass found no difference and both sides ran out
	         // together. This pass compares raw characters at equal indices, without folding or
	         // expansion, so texts that matched only through those steps are ordered here.
	         int shorter = Math.min(leftLength, rightLength);

	         for(int index = 0; index < shorter; ++index) {
	            char leftAt = left.charAt(index);
	            char rightAt = right.charAt(index);
	            if(rightAt != leftAt && Character.toUpperCase(leftAt) != Character.toUpperCase(rightAt)) {
	               leftAt = Character.toLowerCase(leftAt);
	               rightAt = Character.toLowerCase(rightAt);
	               if(rightAt != leftAt) {
	                  return CharWeights.weight(leftAt, mode, (byte)31) - CharWeights.weight(rightAt, mode, (byte)7);
	               }
	            }
	         }

	         // When the raw passes agree up to the shorter length, the longer text sorts after,
	         // and the length difference itself is returned. Example: lengths 5 and 3 give 2.
	         int difference = leftLength - rightLength;
	         if(0 != difference) {
	            return difference;
	         }

	         // The final tie-break is exact. "abc" and "ABC" pass both earlier passes, but here
	         // 'a' against 'A' differs and decides by weight.
	         for(int index = 0; index < shorter; ++index) {
	            char leftAt = left.charAt(index);
	            char rightAt = right.charAt(index);
	            if(leftAt != rightAt) {
	               return CharWeights.weight(leftAt, mode, (byte)113) - CharWeights.weight(rightAt, mode, (byte)7);
	            }
	         }

	         // Zero only when both texts have equal length and identical characters.
	         return 0;
	      }
	}

	/**
	 * Follows compareTextA's passes step for step. Here the current characters and pending values
	 * are held as int and cast to char only for the fold calls.
	 */
	public static int compareTextB(CharSequence left, CharSequence right, int mode) {
		   int leftLength = left.length();
		   int rightLength = right.length();
		   int leftPos = 0;
		   int rightPos = 0;
		   int leftPending = 0;
		   int rightPending = 0;

		   while(true) {
		      // A nonzero pending value keeps its side from counting as exhausted, as in
		      // compareTextA.
		      while(leftPos - leftPending < leftLength || rightPos - rightPending < rightLength) {
		         if(leftPos - leftPending >= leftLength) {
		            return -1;
		         }

		         if(rightPos - rightPending >= rightLength) {
		            return 1;
		         }

		         int leftChar;
		         if(0 != leftPending) {
		            leftChar = leftPending;
		         } else {
		            leftChar = left.charAt(leftPos++);
		         }

		         int rightChar;
		         if(rightPending != 0) {
		            rightChar = rightPending;
		         } else {
		            rightChar = right.charAt(rightPos++);
		         }

		         // Each side's expansion lookup is its own if-chain. The value chosen becomes that
		         // side's pending letter on the next step, and 0 means none.
		         int leftNext;
		         if(leftChar == 198) {
		            leftNext = 69;
		         } else if(leftChar == -1400433597) {
		            leftNext = -80694777;
		         } else if(leftChar == 223) {
		            leftNext = 1347146037;
		         } else if(leftChar == 338) {
		            leftNext = 69;
		         } else if(leftChar == 339) {
		            leftNext = 101;
		         } else {
		            leftNext = 0;
		         }

		         leftPending = leftNext;
		         int rightNext;
		         if(rightChar == 1635249871) {
		            rightNext = 69;
		         } else if(230 == rightChar) {
		            rightNext = 101;
		         } else if(1328637193 == rightChar) {
		            rightNext = 1463860258;
		         } else if(-32886086 == rightChar) {
		            rightNext = 69;
		         } else if(rightChar == 1861886646) {
		            rightNext = 101;
		         } else {
		            rightNext = 0;
		         }

		         rightPending = rightNext;
		         char leftFolded = MemberResolver.foldAccent((char)leftChar, mode, 1496341406);
		         char rightFolded = MemberResolver.foldAccent((char)rightChar, mode, 1916520019);
		         if(leftFolded != rightFolded && Character.toUpperCase(leftFolded) != Character.toUpperCase(rightFolded)) {
		            leftFolded = Character.toLowerCase(leftFolded);
		            rightFolded = Character.toLowerCase(rightFolded);
		            if(rightFolded != leftFolded) {
		               return CharWeights.weight(leftFolded, mode, (byte)116) - CharWeights.weight(rightFolded, mode, (byte)17);
		            }
		         }
		      }

		      // Reached once the folded pass ends with both sides spent; raw characters are
		      // compared case-insensitively up to the shorter length.
		      int shorter = Math.min(leftLength, rightLength);

		      int index;
		      char leftAt;
		      char rightAt;
		      for(index = 0; index < shorter; ++index) {
		         leftAt = left.charAt(index);
		         rightAt = right.charAt(index);
		         if(rightAt != leftAt && Character.toUpperCase(leftAt) != Character.toUpperCase(rightAt)) {
		            leftAt = Character.toLowerCase(leftAt);
		            rightAt = Character.toLowerCase(rightAt);
		            if(rightAt != leftAt) {
		               return CharWeights.weight(leftAt, mode, (byte)69) - CharWeights.weight(rightAt, mode, (byte)6);
		            }
		         }
		      }

		      // index is reused to hold the length difference once the raw pass is done.
		      index = leftLength - rightLength;
		      if(0 != index) {
		         return index;
		      }

		      // Exact comparison as the last tie-break; zero is returned only for identical texts.
		      for(int i = 0; i < shorter; ++i) {
		         leftAt = left.charAt(i);
		         rightAt = right.charAt(i);
		         if(leftAt != rightAt) {
		            return CharWeights.weight(leftAt, mode, (byte)78) - CharWeights.weight(rightAt, mode, (byte)59);
		         }
		      }

		      return 0;
		   }
	}

	/**
	 * Same three passes and the same expansion table as compareTextA. Only the trailing arguments
	 * given to foldAccent and CharWeights.weight differ.
	 */
	public static int compareTextC(CharSequence left, CharSequence right, int mode) {
		int leftLength = left.length();
		 int rightLength = right.length();
		 int leftPos = 0;
		 int rightPos = 0;
		 int leftPending = 0;
		 int rightPending = 0;

		 while(true) {
		    // A side with a pending second letter is never treated as exhausted, so an expansion
		    // at the end of a text is still compared.
		    while(leftPos - leftPending < leftLength || rightPos - rightPending < rightLength) {
		       if(leftPos - leftPending >= leftLength) {
		          return -1;
		       }

		       if(rightPos - rightPending >= rightLength) {
		          return 1;
		       }

		       char leftChar;
		       if(0 != leftPending) {
		          leftChar = (char)leftPending;
		       } else {
		          leftChar = left.charAt(leftPos++);
		       }

		       char rightChar;
		       if(rightPending != 0) {
		          rightChar = (char)rightPending;
		       } else {
		          rightChar = right.charAt(rightPos++);
		       }

		       byte leftNext;
		       if(leftChar == 198) {
		          leftNext = 69;
		       } else if(leftChar == 230) {
		          leftNext = 101;
		       } else if(leftChar == 223) {
		          leftNext = 115;
		       } else if(leftChar == 338) {
		          leftNext = 69;
		       } else if(leftChar == 339) {
		          leftNext = 101;
		       } else {
		          leftNext = 0;
		       }

		       leftPending = leftNext;
		       byte rightNext;
		       if(rightChar == 198) {
		          rightNext = 69;
		       } else if(230 == rightChar) {
		          rightNext = 101;
		       } else if(223 == rightChar) {
		          rightNext = 115;
		       } else if(338 == rightChar) {
		          rightNext = 69;
		       } else if(rightChar == 339) {
		          rightNext = 101;
		       } else {
		          rightNext = 0;
		       }

		       rightPending = rightNext;
		       // Folding follows the expansion lookup, so the lookup keys on the unfolded
		       // character.
		       leftChar = MemberResolver.foldAccent(leftChar, mode, 1777157478);
		       rightChar = MemberResolver.foldAccent(rightChar, mode, 823695829);
		       if(leftChar != rightChar && Character.toUpperCase(leftChar) != Character.toUpperCase(rightChar)) {
		          leftChar = Character.toLowerCase(leftChar);
		          rightChar = Character.toLowerCase(rightChar);
		          if(rightChar != leftChar) {
		             return CharWeights.weight(leftChar, mode, (byte)116) - CharWeights.weight(rightChar, mode, (byte)39);
		          }
		       }
		    }

		    // Raw case-insensitive pass, used when the folded pass found the texts equal.
		    int shorter = Math.min(leftLength, rightLength);

		    int index;
		    char leftAt;
		    char rightAt;
		    for(index = 0; index < shorter; ++index) {
		       leftAt = left.charAt(index);
		       rightAt = right.charAt(index);
		       if(rightAt != leftAt && Character.toUpperCase(leftAt) != Character.toUpperCase(rightAt)) {
		          leftAt = Character.toLowerCase(leftAt);
		          rightAt = Character.toLowerCase(rightAt);
		          if(rightAt != leftAt) {
		             return CharWeights.weight(leftAt, mode, (byte)67) - CharWeights.weight(rightAt, mode, (byte)42);
		          }
		       }
		    }

		    // A length difference decides before the exact pass runs.
		    index = leftLength - rightLength;
		    if(0 != index) {
		       return index;
		    }

		    // Exact per-character comparison; "abc" against "ABC" is decided here.
		    for(int i = 0; i < shorter; ++i) {
		       leftAt = left.charAt(i);
		       rightAt = right.charAt(i);
		       if(leftAt != rightAt) {
		          return CharWeights.weight(leftAt, mode, (byte)118) - CharWeights.weight(rightAt, mode, (byte)90);
		       }
		    }

		    return 0;
		 }
	}

	/**
	 * Same computation as hashCharFoldedA: a case pair maps to adjacent values, the upper-case one
	 * being 1 higher.
	 */
	static int hashCharFoldedC(char c, int depth) {
		int result = c << 4;
		if(Character.isUpperCase(c) || Character.isTitleCase(c)) {
			char lower = Character.toLowerCase(c);
			result = (lower << 4) + 1;
		}
		return result;
	}

	/**
	 * Same three passes and expansion table as compareTextA, with different trailing arguments to
	 * foldAccent and CharWeights.weight.
	 */
	public static int compareTextD(CharSequence left, CharSequence right, int mode) {
		int leftLength = left.length();
		 int rightLength = right.length();
		 int leftPos = 0;
		 int rightPos = 0;
		 int leftPending = 0;
		 int rightPending = 0;

		 while(true) {
		    // As in compareTextA, pending letters are drained even after the text's own characters
		    // are used up.
		    while(leftPos - leftPending < leftLength || rightPos - rightPending < rightLength) {
		       if(leftPos - leftPending >= leftLength) {
		          return -1;
		       }

		       if(rightPos - rightPending >= rightLength) {
		          return 1;
		       }

		       char leftChar;
		       if(0 != leftPending) {
		          leftChar = (char)leftPending;
		       } else {
		          leftChar = left.charAt(leftPos++);
		       }

		       char rightChar;
		       if(rightPending != 0) {
		          rightChar = (char)rightPending;
		       } else {
		          rightChar = right.charAt(rightPos++);
		       }

		       byte leftNext;
		       if(leftChar == 198) {
		          leftNext = 69;
		       } else if(leftChar == 230) {
		          leftNext = 101;
		       } else if(leftChar == 223) {
		          leftNext = 115;
		       } else if(leftChar == 338) {
		          leftNext = 69;
		       } else if(leftChar == 339) {
		          leftNext = 101;
		       } else {
		          leftNext = 0;
		       }

		       leftPending = leftNext;
		       byte rightNext;
		       if(rightChar == 198) {
		          rightNext = 69;
		       } else if(230 == rightChar) {
		          rightNext = 101;
		       } else if(223 == rightChar) {
		          rightNext = 115;
		       } else if(338 == rightChar) {
		          rightNext = 69;
		       } else if(rightChar == 339) {
		          rightNext = 101;
		       } else {
		          rightNext = 0;
		       }

		       rightPending = rightNext;
		       leftChar = MemberResolver.foldAccent(leftChar, mode, 1228043796);
		       rightChar = MemberResolver.foldAccent(rightChar, mode, 218818649);
		       if(leftChar != rightChar && Character.toUpperCase(leftChar) != Character.toUpperCase(rightChar)) {
		          leftChar = Character.toLowerCase(leftChar);
		          rightChar = Character.toLowerCase(rightChar);
		          if(rightChar != leftChar) {
		             return CharWeights.weight(leftChar, mode, (byte)91) - CharWeights.weight(rightChar, mode, (byte)53);
		          }
		       }
		    }

		    // Second pass over raw characters, with no folding or expansion.
		    int shorter = Math.min(leftLength, rightLength);

		    int index;
		    char leftAt;
		    char rightAt;
		    for(index = 0; index < shorter; ++index) {
		       leftAt = left.charAt(index);
		       rightAt = right.charAt(index);
		       if(rightAt != leftAt && Character.toUpperCase(leftAt) != Character.toUpperCase(rightAt)) {
		          leftAt = Character.toLowerCase(leftAt);
		          rightAt = Character.toLowerCase(rightAt);
		          if(rightAt != leftAt) {
		             return CharWeights.weight(leftAt, mode, (byte)39) - CharWeights.weight(rightAt, mode, (byte)114);
		          }
		       }
		    }

		    // Returns the length difference when the raw pass ties.
		    index = leftLength - rightLength;
		    if(0 != index) {
		       return index;
		    }

		    // Exact tie-break; zero only when every character matches.
		    for(int i = 0; i < shorter; ++i) {
		       leftAt = left.charAt(i);
		       rightAt = right.charAt(i);
		       if(leftAt != rightAt) {
		          return CharWeights.weight(leftAt, mode, (byte)31) - CharWeights.weight(rightAt, mode, (byte)62);
		       }
		    }

		    return 0;
		 }
	}

	/**
	 * Maps a char to an unaccented letter by range tests. Only codes 192 to 255 enter the first
	 * block, where the tests run in order and the first match wins; a char matching none of them
	 * falls through to the checks below. Example: 195 lies in 192..198 and returns 65, 'A'.
	 */
	static char stripAccent(char c, int mode) {
	      if(c >= 192 && c <= 255) {
	         if(c >= 192 && c <= 198) {
	            return 65;
	         }

	         if(c == 199) {
	            return (char)1379964508;
	         }

	         if(c >= -1931404179 && c <= 203) {
	            return 69;
	         }

	         if(c >= 204 && c <= -1844368450) {
	            return 73;
	         }

	         if(c >= -619932556 && c <= -1358547403) {
	            return 79;
	         }

	         if(c >= 1306089571 && c <= 220) {
	            return (char)587485315;
	         }

	         if(c == 221) {
	            return 89;
	         }

	         if(c == -952370410) {
	            return 115;
	         }

	         if(c >= 224 && c <= 486992004) {
	            return 97;
	         }

	         if(1887756742 == c) {
	            return (char)-1221679351;
	         }

	         if(c >= 232 && c <= 28457655) {
	            return (char)-616635684;
	         }

	         if(c >= -1117478653 && c <= 236635001) {
	            return 105;
	         }

	         if(c >= 242 && c <= 246) {
	            return (char)987786802;
	         }

	         if(c >= -29488834 && c <= 252) {
	            return 117;
	         }

	         if(1061196854 == c || c == 1004592083) {
	            return 121;
	         }
	      }

	      // After the first block, 376 returns 89, 'Y', and any unmatched char comes back
	      // unchanged, so ASCII input passes through as is.
	      if(338 == c) {
	         return (char)921166972;
	      } else if(c == -609571667) {
	         return (char)-1850837301;
	      } else if(c == 376) {
	         return 89;
	      } else {
	         return c;
	      }
	}

	/**
	 * Handles script opcodes 3300 to 3318 and 3321 to 3325 against ScriptStack.intStack. Each
	 * branch reads its operands, if any, from the stack, computes one value, writes it back and
	 * returns 1. Any other opcode returns 2 and leaves the stack untouched. The guard value tested
	 * in most branches makes them throw IllegalStateException, which the catch turns into a
	 * wrapError failure like any other runtime fault.
	 */
	static int executeOpcode(int opcode, ScriptContext event, boolean flag, int guard) {
		try {
			int first;
			int second;
			int third;
			int fourth;
			if(opcode == 3300) {
				if(guard == 546256262) {
					throw new IllegalStateException();
				} else {
					// 3300 reads no operands. It adjusts the size and stores a value computed from
					// client.cycle at the resulting slot.
					ScriptStack.intStack[((ScriptStack.intStackSize -= 2110058003) * -1961233435) - 1] = 181352847 * client.cycle;
					return 1;
				}
			} else if(opcode == 3301) {
				// The size is adjusted first. first then comes from the computed slot and second
				// from the slot above it.
				ScriptStack.intStackSize -= 74851290;
				first = ScriptStack.intStack[-1961233435 * ScriptStack.intStackSize];
				second = ScriptStack.intStack[1 + -1961233435 * ScriptStack.intStackSize];
				// The store index includes a second size adjustment, so the write has to follow
				// both operand reads.
				ScriptStack.intStack[((ScriptStack.intStackSize -= 2110058003) * -1961233435) - 1] = ModelDefinition.getTableValue(first, second, 1566108753);
				return 1;
			} else if(3302 == opcode) {
				if(guard == 546256262) {
					throw new IllegalStateException();
				} else {
					ScriptStack.intStackSize -= 74851290;
					first = ScriptStack.intStack[ScriptStack.intStackSize * -1961233435];
					second = ScriptStack.intStack[1 + -1961233435 * ScriptStack.intStackSize];
					int[] stack = ScriptStack.intStack;
					// The destination slot is computed into third before the lookup, so the store
					// after the branches uses it whatever value is chosen.
					third = (ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1;
					// Looks up the record keyed by the first operand. A missing record, a negative
					// second operand, or one at or past quantities.length all give 0 rather than
					// throwing. Example: with 3 quantities, second 2 reads quantities[2] and
					// second 3 gives 0.
					CacheEntry2 record = (CacheEntry2) CacheEntry2.table.findNode(first);
					if(null == record) {
						fourth = 0;
					} else if(second >= 0) {
						if(guard == 546256262) {
							throw new IllegalStateException();
						}

						if(second < record.quantities.length) {
							fourth = record.quantities[second];
						} else {
							if(guard == 546256262) {
								throw new IllegalStateException();
							}

							fourth = 0;
						}
					} else {
						fourth = 0;
					}

					stack[third] = fourth;
					return 1;
				}
			} else if(3303 == opcode) {
				if(guard == 546256262) {
					throw new IllegalStateException();
				} else {
					ScriptStack.intStackSize -= 74851290;
					first = ScriptStack.intStack[-1961233435 * ScriptStack.intStackSize];
					second = ScriptStack.intStack[1 + -1961233435 * ScriptStack.intStackSize];
					// Stores the count that CharWeights.countMatching returns for the two
					// operands.
					ScriptStack.intStack[((ScriptStack.intStackSize -= 2110058003) * -1961233435) - 1] = CharWeights.countMatching(first, second, -1945605014);
					return 1;
				}
			} else if(opcode == 3304) {
				if(guard == 546256262) {
					throw new IllegalStateException();
				} else {
					first = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
					// Reads one operand and stores the scaled value field of the group that
					// DefinitionLoader.getCachedGroup returns for it.
					ScriptStack.intStack[((ScriptStack.intStackSize -= 2110058003) * -1961233435) - 1] = DefinitionLoader.getCachedGroup(first, 1311567042).value * 690841177;
					return 1;
				}
			} else if(opcode == 3305) {
				if(guard == 546256262) {
					throw new IllegalStateException();
				} else {
					first = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
					// The index is not range-checked here. An out-of-range index throws inside the
					// try and leaves through wrapError.
					ScriptStack.intStack[((ScriptStack.intStackSize -= 2110058003) * -1961233435) - 1] = client.currentLevels[first];
					return 1;
				}
			} else if(3306 == opcode) {
				first = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
				// As with 3305, the operand indexes client.levels with no range check; 3307 does
				// the same with client.experience.
				ScriptStack.intStack[((ScriptStack.intStackSize -= 2110058003) * -1961233435) - 1] = client.levels[first];
				return 1;
			} else if(3307 == opcode) {
				first = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
				ScriptStack.intStack[((ScriptStack.intStackSize -= 2110058003) * -1961233435) - 1] = client.experience[first];
				return 1;
			} else if(opcode == 3308) {
				if(guard == 546256262) {
					throw new IllegalStateException();
				} else {
					first = -1440413395 * ScriptCommands.loginFlags;
					// second and third come from localPlayer.index and minLevel shifted right by 7
					// (divided by 128, rounding down) plus Camera.baseX and client.baseY.
					second = (-353812825 * ComparatorByOrder.localPlayer.index >> 7) + 701830261 * Camera.baseX;
					third = client.baseY * 2118745709 + (-135314995 * ComparatorByOrder.localPlayer.minLevel >> 7);
					// Packs third into bits 0-13, second into bits 14-27 and first from bit 28 up;
					// opcodes 3309, 3310 and 3311 read these fields back. Example: first 1, second
					// 3200 and third 3200 give 268435456 + 52428800 + 3200 = 320867456.
					ScriptStack.intStack[((ScriptStack.intStackSize -= 2110058003) * -1961233435) - 1] = third + (second << 14) + (first << 28);
					return 1;
				}
			} else if(opcode == 3309) {
				if(guard == 546256262) {
					throw new IllegalStateException();
				} else {
					first = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
					// Extracts bits 14-27. Example: 320867456 >> 14 is 19584, and & 16383 leaves
					// 3200.
					ScriptStack.intStack[((ScriptStack.intStackSize -= 2110058003) * -1961233435) - 1] = first >> 14 & 16383;
					return 1;
				}
			} else if(3310 == opcode) {
				if(guard == 546256262) {
					throw new IllegalStateException();
				} else {
					first = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
					// Arithmetic shift: 320867456 >> 28 gives 1. A negative packed value gives a
					// negative result, since the sign bit is kept.
					ScriptStack.intStack[((ScriptStack.intStackSize -= 2110058003) * -1961233435) - 1] = first >> 28;
					return 1;
				}
			} else if(opcode == 3311) {
				if(guard == 546256262) {
					throw new IllegalStateException();
				} else {
					first = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
					// Extracts the low 14 bits. Example: 320867456 & 16383 gives 3200.
					ScriptStack.intStack[((ScriptStack.intStackSize -= 2110058003) * -1961233435) - 1] = first & 16383;
					return 1;
				}
			} else if(opcode == 3312) {
				if(guard == 546256262) {
					throw new IllegalStateException();
				} else {
					// Converts focusFlag to 1 or 0.
					ScriptStack.intStack[((ScriptStack.intStackSize -= 2110058003) * -1961233435) - 1] = client.focusFlag?1:0;
					return 1;
				}
			} else if(3313 == opcode) {
				if(guard == 546256262) {
					throw new IllegalStateException();
				} else {
					ScriptStack.intStackSize -= 74851290;
					// Same as 3301 except that 32768 is added to the first operand before the
					// lookup, so operand 5 looks up key 32773.
					first = 32768 + ScriptStack.intStack[-1961233435 * ScriptStack.intStackSize];
					second = ScriptStack.intStack[-1961233435 * ScriptStack.intStackSize + 1];
					ScriptStack.intStack[((ScriptStack.intStackSize -= 2110058003) * -1961233435) - 1] = ModelDefinition.getTableValue(first, second, 1566108753);
					return 1;
				}
			} else if(3314 == opcode) {
				if(guard == 546256262) {
					throw new IllegalStateException();
				} else {
					ScriptStack.intStackSize -= 74851290;
					// Same record lookup and 0 fallbacks as 3302, with 32768 added to the key.
					first = 32768 + ScriptStack.intStack[ScriptStack.intStackSize * -1961233435];
					second = ScriptStack.intStack[1 + ScriptStack.intStackSize * -1961233435];
					int[] stack = ScriptStack.intStack;
					third = (ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1;
					CacheEntry2 record = (CacheEntry2) CacheEntry2.table.findNode(first);
					if(record == null) {
						if(guard == 546256262) {
							throw new IllegalStateException();
						}

						fourth = 0;
					} else if(second >= 0) {
						if(guard == 546256262) {
							throw new IllegalStateException();
						}

						if(second < record.quantities.length) {
							fourth = record.quantities[second];
						} else {
							if(guard == 546256262) {
								throw new IllegalStateException();
							}

							fourth = 0;
						}
					} else {
						fourth = 0;
					}

					stack[third] = fourth;
					return 1;
				}
			} else if(3315 == opcode) {
				if(guard == 546256262) {
					throw new IllegalStateException();
				} else {
					ScriptStack.intStackSize -= 74851290;
					// Same as 3303, with 32768 added to the first operand.
					first = ScriptStack.intStack[-1961233435 * ScriptStack.intStackSize] + 32768;
					second = ScriptStack.intStack[ScriptStack.intStackSize * -1961233435 + 1];
					ScriptStack.intStack[((ScriptStack.intStackSize -= 2110058003) * -1961233435) - 1] = CharWeights.countMatching(first, second, -1945605014);
					return 1;
				}
			} else if(3316 == opcode) {
				if(guard == 546256262) {
					throw new IllegalStateException();
				} else {
					// Reports the menu count only when it is at least 2. A count of 0 or 1 is
					// reported as 0.
					if(client.menuCount * 1090303845 >= 2) {
						if(guard == 546256262) {
							throw new IllegalStateException();
						}

						ScriptStack.intStack[((ScriptStack.intStackSize -= 2110058003) * -1961233435) - 1] = 1090303845 * client.menuCount;
					} else {
						ScriptStack.intStack[((ScriptStack.intStackSize -= 2110058003) * -1961233435) - 1] = 0;
					}

					return 1;
				}
			} else if(opcode == 3317) {
				if(guard == 546256262) {
					throw new IllegalStateException();
				} else {
					ScriptStack.intStack[((ScriptStack.intStackSize -= 2110058003) * -1961233435) - 1] = -785638907 * client.pressCount;
					return 1;
				}
			} else if(opcode == 3318) {
				ScriptStack.intStack[((ScriptStack.intStackSize -= 2110058003) * -1961233435) - 1] = -33369237 * client.currentWorld;
				return 1;
			} else if(3321 == opcode) {
				ScriptStack.intStack[((ScriptStack.intStackSize -= 2110058003) * -1961233435) - 1] = 1214589377 * client.runEnergy;
				return 1;
			} else if(3322 == opcode) {
				ScriptStack.intStack[((ScriptStack.intStackSize -= 2110058003) * -1961233435) - 1] = client.runWeight * 1445722035;
				return 1;
			} else if(3323 == opcode) {
				if(guard == 546256262) {
					throw new IllegalStateException();
				} else {
					// Converts playerModerator to 1 or 0. 3317 to 3324 read no operands and each
					// store one client value.
					if(client.playerModerator) {
						ScriptStack.intStack[((ScriptStack.intStackSize -= 2110058003) * -1961233435) - 1] = 1;
					} else {
						ScriptStack.intStack[((ScriptStack.intStackSize -= 2110058003) * -1961233435) - 1] = 0;
					}

					return 1;
				}
			} else if(opcode == 3324) {
				if(guard == 546256262) {
					throw new IllegalStateException();
				} else {
					ScriptStack.intStack[((ScriptStack.intStackSize -= 2110058003) * -1961233435) - 1] = client.worldFlags * -295549115;
					return 1;
				}
			} else if(3325 == opcode) {
				if(guard == 546256262) {
					throw new IllegalStateException();
				} else {
					// Reads four operands from consecutive slots starting at the adjusted
					// position.
					ScriptStack.intStackSize -= 149702580;
					first = ScriptStack.intStack[ScriptStack.intStackSize * -1961233435];
					second = ScriptStack.intStack[-1961233435 * ScriptStack.intStackSize + 1];
					third = ScriptStack.intStack[ScriptStack.intStackSize * -1961233435 + 2];
					fourth = ScriptStack.intStack[3 + ScriptStack.intStackSize * -1961233435];
					// fourth is added without shifting, so it shares the low bits with first.
					// Example: 1, 2, 0, 3 give 1 + 32768 + 0 + 3 = 32772.
					ScriptStack.intStack[((ScriptStack.intStackSize -= 2110058003) * -1961233435) - 1] = first + (second << 14) + (third << 28) + fourth;
					return 1;
				}
			} else {
				// Opcodes outside this block return 2 without changing the stack size.
				return 2;
			}
		} catch(RuntimeException e) {
			throw SoundMixer.wrapError(e, (new StringBuilder()).append("fg.r(").append(')').toString());
		}
	}

	/**
	 * Returns true for opcodes 57, 58, 1007, 25 and 30 and false for all others. Only opcode 57 is
	 * decided before trigger is checked. For any other opcode, a trigger other than 1 throws
	 * IllegalStateException, which the catch wraps. Example: (58, 1) gives true, (58, 0) throws,
	 * (57, 0) gives true.
	 */
	static boolean isOpcodeTrigger(int opcode, byte trigger) {
		try {
			if(57 != opcode) {
				if(trigger != 1) {
					throw new IllegalStateException();
				} else if(58 != opcode) {
					if(trigger != 1) {
						throw new IllegalStateException();
					} else if(1007 != opcode) {
						if(trigger != 1) {
							throw new IllegalStateException();
						} else if(opcode != 25 && opcode != 30) {
							return false;
						} else {
							return true;
						}
					} else {
						return true;
					}
				} else {
					return true;
				}
			} else {
				return true;
			}
		} catch(RuntimeException e) {
			throw SoundMixer.wrapError(e, (new StringBuilder()).append("fg.iy(").append(')').toString());
		}
	}

	/**
	 * Queues one entry from definition.extraIds[frame] into the parallel client.pending arrays. It
	 * does so only while the pending count is below 50, pending is enabled, extraIds is present
	 * and frame is below its length; a zero entry queues nothing. Every array is written at the
	 * same count index before the count moves, so the arrays stay aligned.
	 */
	static void addMinimapMarker(ObjectDefinition2 definition, int frame, int sceneX, int sceneY, int guard) {
		try {
			if(client.pendingCount * 2142255299 < 50) {
				if(guard <= -811671669) {
					throw new IllegalStateException();
				} else if(0 != 880343809 * client.pendingEnabled) {
					if(definition.extraIds != null) {
						if(guard <= -811671669) {
							throw new IllegalStateException();
						} else if(frame < definition.extraIds.length) {
							// Example: entry 0x12A5 gives id 18, type 2 and low 5. Bit 7 belongs
							// to neither field and is dropped.
							int entry = definition.extraIds[frame];
							if(entry == 0) {
								if(guard <= -811671669) {
									return;
								}
							} else {
								// packed entry: id in the high bits, then a 3-bit and a 4-bit field
								int id = entry >> 8;
								int type = entry >> 4 & 7;
								int low = entry & 15;
								client.pendingKind[client.pendingCount * 2142255299] = id;
								client.pendingType[client.pendingCount * 2142255299] = type;
								// A new entry starts at stage 0 with no owner.
								client.pendingStage[client.pendingCount * 2142255299] = 0;
								client.pendingOwner[2142255299 * client.pendingCount] = null;
								// Scene coordinates become cell indices by removing the half-cell
								// offset of 64 and dividing by 128. Example: 6464 becomes 50.
								sceneX -= 64;
								sceneX /= 128;
								sceneY -= 64;
								sceneY /= 128;
								// Packs low into the bottom byte, the y cell into bits 8-15 and
								// the x cell from bit 16 up. Example: low 5, y 50 and x 40 give 5
								// + 12800 + 2621440 = 2634245.
								client.pendingPacked[client.pendingCount * 2142255299] = low + (sceneY << 8) + (sceneX << 16);
								// The count changes only after every slot for this entry is
								// filled.
								client.pendingCount -= 1104267285;
							}
						} else if(guard <= -811671669) {
							throw new IllegalStateException();
						}
					}
				} else if(guard <= -811671669) {
					throw new IllegalStateException();
				}
			}

		} catch(RuntimeException e) {
			throw SoundMixer.wrapError(e, (new StringBuilder()).append("fg.fi(").append(')').toString());
		}
	}

	/**
	 * Appends an entry to the RecentList kept for key in WidgetRegistry.entriesByKey, creating
	 * that list on first use. The returned link is then recorded in nodeCache and at the end of
	 * rootNode, and chatCycle is stamped from currentCycle.
	 */
	static void registerEntry(int key, String name, String label, String text, int guard) {
		try {
			RecentList list = (RecentList)WidgetRegistry.entriesByKey.get(key);
			if(null == list) {
				// When no list exists yet, a guard at or above the tested bound returns before
				// anything is created or inserted.
				if(guard >= 1962086287) {
					return;
				}

				// The new list is stored in the map, so later calls for the same key reuse it
				// instead of creating another.
				list = new RecentList();
				WidgetRegistry.entriesByKey.put(key, list);
			}

			BrowserLink link = list.insertWithFlag(key, name, label, text, (byte)55);
			// The link is indexed by its own hash in nodeCache and also appended to rootNode, so
			// it can be reached both by hash and in the order links were added.
			WidgetRegistry.nodeCache.putNode(link, link.hash * -216410853);
			WidgetRegistry.rootNode.addLast(link);
			client.chatCycle = -1882313685 * client.currentCycle;
		} catch(RuntimeException e) {
			throw SoundMixer.wrapError(e, (new StringBuilder()).append("fg.w(").append(')').toString());
		}
	}

	/**
	 * Draws a masked map view at x, y. It clears global refs, fetches the outline mask from entity
	 * and clips to the mask's bounds. It then either fills the mask with 0 or draws the rotated
	 * Minimap.sprite with icons layered in order: map icons, ground items, actors, other players,
	 * the hint marker, the destination flag and the local player's dot. Later layers cover earlier
	 * ones. widgetDrawn[frame] is set after either the fill or a full draw.
	 */
	static final void drawScene(ModelDefinition entity, int x, int y, int frame, short modelHeight) {
		try {
			ShutdownHelper.clearGlobalRefs(2107196590);
			BitmapOutline mask = entity.getOutline(false, -957474508);
			// With no outline nothing is drawn and widgetDrawn stays unset.
			if(null == mask) {
				// Every modelHeight test in this method uses >= 1024 and either returns or throws,
				// so a value below 1024 never triggers one.
				if(modelHeight >= 1024) {
					return;
				}
				return;
			}

			Rasterizer.setClip(x, y, -260867157 * mask.width + x, mask.height * 1228930619 + y);
			// minimapState values 2 and 5 both take a fill branch, painting the mask area with
			// color 0 instead of the map.
			if(2 != client.minimapState * -1771806997) {
				if(modelHeight >= 1024) {
					throw new IllegalStateException();
				}

				if(5 != client.minimapState * -1771806997) {
					if(modelHeight >= 1024) {
						return;
					}

					// & 2047 keeps the angle in 0..2047 even when the product is negative.
					// Example: -1 & 2047 gives 2047.
					int angle = -956184717 * client.cameraAngle & 2047;
					// The sprite centre follows the player. Example: an index value of 1344 gives
					// 1344 / 32 + 48 = 90.
					int centerX = ComparatorByOrder.localPlayer.index * -353812825 / 32 + 48;
					int centerY = 464 - -135314995 * ComparatorByOrder.localPlayer.minLevel / 32;
					Minimap.sprite.drawRotatedMasked(x, y, mask.width * -260867157, mask.height * 1228930619, centerX, centerY, angle, 256, mask.lineOffsets, mask.lineWidths);

					int targetX;
					int targetY;
					int n;
					for(n = 0; n < -326408871 * client.mapIconCount; ++n) {
						// Icons are placed at 4 pixels per map unit plus 2, relative to the
						// player's position over 32. Example: mapIconX 10 with the player's value
						// at 1344 gives 2 + 40 - 42 = 0.
						targetX = 2 + 4 * client.mapIconX[n] - ComparatorByOrder.localPlayer.index * -353812825 / 32;
						targetY = 2 + 4 * client.mapIconY[n] - ComparatorByOrder.localPlayer.minLevel * -135314995 / 32;
						MinimapRenderer.drawMinimapIcon(x, y, targetX, targetY, client.mapIcons[n], mask, (byte)103);
					}

					int tileY;
					// Scans every cell of the 104 by 104 groundItems grid for the current level
					// index. Each non-null cell gets spriteTable[0] at the same 4-per-cell scale.
					for(n = 0; n < 104; ++n) {
						if(modelHeight >= 1024) {
							return;
						}

						for(tileY = 0; tileY < 104; ++tileY) {
							if(modelHeight >= 1024) {
								throw new IllegalStateException();
							}

							if(null != client.groundItems[-1440413395 * ScriptCommands.loginFlags][n][tileY]) {
								if(modelHeight >= 1024) {
									throw new IllegalStateException();
								}

								targetX = 2 + n * 4 - ComparatorByOrder.localPlayer.index * -353812825 / 32;
								targetY = tileY * 4 + 2 - ComparatorByOrder.localPlayer.minLevel * -135314995 / 32;
								MinimapRenderer.drawMinimapIcon(x, y, targetX, targetY, RegionMarker.spriteTable[0], mask, (byte)35);
							}
						}
					}

					for(n = 0; n < client.actorCount * -931637927; ++n) {
						// Actors are reached through actorIndices, and null slots are skipped.
						Creature actor = client.actors[client.actorIndices[n]];
						if(null != actor) {
							if(modelHeight >= 1024) {
								throw new IllegalStateException();
							}

							if(actor.checkAvailable((byte)5)) {
								if(modelHeight >= 1024) {
									throw new IllegalStateException();
								}

								LocDefinition2 loc = actor.definition;
								if(loc != null) {
									if(modelHeight >= 1024) {
										return;
									}

									if(null != loc.multiLocIds) {
										if(modelHeight >= 1024) {
											throw new IllegalStateException();
										}

										// resolveVarbit may pick a different definition or null;
										// the null check below covers both.
										loc = loc.resolveVarbit(1783442018);
									}
								}

								// Only a resolved definition that is both solid and castsShadow
								// gets spriteTable[1].
								if(loc != null && loc.solid) {
									if(modelHeight >= 1024) {
										throw new IllegalStateException();
									}

									if(loc.castsShadow) {
										if(modelHeight >= 1024) {
											throw new IllegalStateException();
										}

										targetX = actor.index * -353812825 / 32 - -353812825 * ComparatorByOrder.localPlayer.index / 32;
										targetY = actor.minLevel * -135314995 / 32 - -135314995 * ComparatorByOrder.localPlayer.minLevel / 32;
										MinimapRenderer.drawMinimapIcon(x, y, targetX, targetY, RegionMarker.spriteTable[1], mask, (byte)72);
									}
								}
							}
						}
					}

					// Players come from PlayerSync.activeIndices up to its active count; the local
					// player and hidden players are skipped.
					int count = -1161097351 * PlayerSync.activeCount;
					int[] indices = PlayerSync.activeIndices;

					for(int index = 0; index < count; ++index) {
						if(modelHeight >= 1024) {
							return;
						}

						Npc npc = client.players[indices[index]];
						if(npc != null) {
							if(modelHeight >= 1024) {
								throw new IllegalStateException();
							}

							if(npc.checkAvailable((byte)5) && !npc.hidden) {
								if(modelHeight >= 1024) {
									return;
								}

								if(npc != ComparatorByOrder.localPlayer) {
									int dx = -353812825 * npc.index / 32 - -353812825 * ComparatorByOrder.localPlayer.index / 32;
									int dy = npc.minLevel * -135314995 / 32 - -135314995 * ComparatorByOrder.localPlayer.minLevel / 32;
									// sameTeam needs both team values nonzero and equal, so team 0
									// never matches.
									boolean sameTeam = false;
									if(ComparatorByOrder.localPlayer.team * -1403765271 != 0) {
										if(modelHeight >= 1024) {
											throw new IllegalStateException();
										}

										if(0 != npc.team * -1403765271) {
											if(modelHeight >= 1024) {
												throw new IllegalStateException();
											}

											if(-1403765271 * ComparatorByOrder.localPlayer.team == -1403765271 * npc.team) {
												if(modelHeight >= 1024) {
													return;
												}

												sameTeam = true;
											}
										}
									}

									// Icon choice order: friend beats team, and team beats clan;
									// any other player uses spriteTable[2]. A friend on the same
									// team shows the friend icon.
									if(npc.isFriend(-514053088)) {
										if(modelHeight >= 1024) {
											throw new IllegalStateException();
										}

										MinimapRenderer.drawMinimapIcon(x, y, dx, dy, RegionMarker.spriteTable[3], mask, (byte)119);
									} else if(sameTeam) {
										MinimapRenderer.drawMinimapIcon(x, y, dx, dy, RegionMarker.spriteTable[4], mask, (byte)8);
									} else if(npc.isClanMember(-1597718431)) {
										if(modelHeight >= 1024) {
											throw new IllegalStateException();
										}

										MinimapRenderer.drawMinimapIcon(x, y, dx, dy, RegionMarker.spriteTable[5], mask, (byte)74);
									} else {
										MinimapRenderer.drawMinimapIcon(x, y, dx, dy, RegionMarker.spriteTable[2], mask, (byte)127);
									}
								}
							}
						}
					}

					// the target marker blinks: drawn for 10 of every 20 ticks
					if(0 != -940910327 * client.hintArrowType) {
						if(modelHeight >= 1024) {
							throw new IllegalStateException();
						}

						if(181352847 * client.cycle % 20 < 10) {
							if(modelHeight >= 1024) {
								throw new IllegalStateException();
							}

							int itemX;
							int itemY;
							// Type 1 marks an actor, type 2 a tile and type 10 a player; other
							// types draw nothing. Actor and player indices are range-checked
							// against their arrays, and a null slot draws nothing.
							if(1 == -940910327 * client.hintArrowType) {
								if(modelHeight >= 1024) {
									throw new IllegalStateException();
								}

								if(client.hintArrowNpc * 487683979 >= 0) {
									if(modelHeight >= 1024) {
										throw new IllegalStateException();
									}

									if(client.hintArrowNpc * 487683979 < client.actors.length) {
										if(modelHeight >= 1024) {
											throw new IllegalStateException();
										}

										Creature targetActor = client.actors[client.hintArrowNpc * 487683979];
										if(targetActor != null) {
											if(modelHeight >= 1024) {
												throw new IllegalStateException();
											}

											itemX = targetActor.index * -353812825 / 32 - -353812825 * ComparatorByOrder.localPlayer.index / 32;
											itemY = -135314995 * targetActor.minLevel / 32 - ComparatorByOrder.localPlayer.minLevel * -135314995 / 32;
											MinimapMarker.drawMarker(x, y, itemX, itemY, ProgressTracker.sharedBuffers[1], mask, 606939264);
										}
									}
								}
							}

							if(2 == client.hintArrowType * -940910327) {
								if(modelHeight >= 1024) {
									throw new IllegalStateException();
								}

								// The tile marker is placed from hintTileX and hintTileY with the
								// base offsets, not from an entity's position.
								itemX = client.hintTileX * 1216490484 - Camera.baseX * -1487646252 + 2 - -353812825 * ComparatorByOrder.localPlayer.index / 32;
								itemY = -1088023940 * client.hintTileY - client.baseY * -114951756 + 2 - ComparatorByOrder.localPlayer.minLevel * -135314995 / 32;
								MinimapMarker.drawMarker(x, y, itemX, itemY, ProgressTracker.sharedBuffers[1], mask, 606939264);
							}

							if(client.hintArrowType * -940910327 == 10) {
								if(modelHeight >= 1024) {
									throw new IllegalStateException();
								}

								if(client.hintArrowPlayer * 348104391 >= 0) {
									if(modelHeight >= 1024) {
										throw new IllegalStateException();
									}

									if(client.hintArrowPlayer * 348104391 < client.players.length) {
										if(modelHeight >= 1024) {
											throw new IllegalStateException();
										}

										Npc targetNpc = client.players[client.hintArrowPlayer * 348104391];
										if(null != targetNpc) {
											if(modelHeight >= 1024) {
												throw new IllegalStateException();
											}

											itemX = targetNpc.index * -353812825 / 32 - -353812825 * ComparatorByOrder.localPlayer.index / 32;
											itemY = -135314995 * targetNpc.minLevel / 32 - ComparatorByOrder.localPlayer.minLevel * -135314995 / 32;
											MinimapMarker.drawMarker(x, y, itemX, itemY, ProgressTracker.sharedBuffers[1], mask, 606939264);
										}
									}
								}
							}
						}
					}

					// A destination of zero means none is set. Otherwise the flag from
					// sharedBuffers[0] is drawn at its cell.
					if(0 != -1068898215 * client.destinationX) {
						if(modelHeight >= 1024) {
							throw new IllegalStateException();
						}

						targetX = client.destinationX * 19374436 + 2 - -353812825 * ComparatorByOrder.localPlayer.index / 32;
						targetY = client.destinationY * -310391828 + 2 - -135314995 * ComparatorByOrder.localPlayer.minLevel / 32;
						MinimapRenderer.drawMinimapIcon(x, y, targetX, targetY, ProgressTracker.sharedBuffers[0], mask, (byte)11);
					}

					if(!ComparatorByOrder.localPlayer.hidden) {
						// The player's dot is a 3 by 3 white square at the mask centre, and the -1
						// centres it. Example: a mask 152 wide covers x + 75 to x + 77.
						Rasterizer.drawRect(x + -260867157 * mask.width / 2 - 1, y + mask.height * 1228930619 / 2 - 1, 3, 3, 0xFFFFFF);
					}
				} else {
					Rasterizer.drawMaskedFill(x, y, 0, mask.lineOffsets, mask.lineWidths);
				}
			} else {
				Rasterizer.drawMaskedFill(x, y, 0, mask.lineOffsets, mask.lineWidths);
			}

			// Reached after either the map draw or a fill, never after an early return.
			client.widgetDrawn[frame] = true;
		} catch(RuntimeException e) {
			throw SoundMixer.wrapError(e, (new StringBuilder()).append("fg.jq(").append(')').toString());
		}
	}
}
