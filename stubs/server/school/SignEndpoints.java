package school;

/** The replacement server's endpoints of this area (see SchoolServer). */
class SignEndpoints {

    static void register(SchoolServer server) {
    }
}
