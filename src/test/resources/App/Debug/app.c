#include <stdio.h>

/* The test case name, written here by the debugger at main. */
char GlobalTestCaseVar[64];

int main(void) {
  FILE *file = fopen("testcase.txt", "w");
  fputs(GlobalTestCaseVar, file);
  return fclose(file);
}
