/**
 * Shared context of the chat-channel lists (FriendList.sharedContext); it carries no state of
 * its own.
 */
public class ListContext {
}
