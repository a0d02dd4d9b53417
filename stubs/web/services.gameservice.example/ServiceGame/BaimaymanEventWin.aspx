[
{"N": "tuan.nguyen", "M": 1000},
{"N": "hoa.tran", "M": 950},
{"N": "minh.le", "M": 900},
{"N": "lan.pham", "M": 850},
{"N": "duc.vo", "M": 800},
{"N": "mai.do", "M": 750},
{"N": "khoa.bui", "M": 700},
{"N": "linh.ho", "M": 650},
{"N": "phuc.ngo", "M": 600},
{"N": "thao.dang", "M": 550}
]
