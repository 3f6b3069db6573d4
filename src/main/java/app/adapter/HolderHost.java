package app.adapter;

/**
 * The owner type of PublishItemHolder. Nothing in the code names the list whose rows that holder
 * keeps, so it holds no members.
 */
class HolderHost {
}
