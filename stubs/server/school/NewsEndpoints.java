package school;

/** The replacement server's endpoints of this area (see SchoolServer). */
class NewsEndpoints {

    static void register(SchoolServer server) {
    }
}
