package school;

/** The replacement server's endpoints of this area (see SchoolServer). */
class CoreEndpoints {

    static void register(SchoolServer server) {
    }
}
