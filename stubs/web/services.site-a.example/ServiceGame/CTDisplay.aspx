[
{"N": "tuan.nguyen", "A": 9000000, "V": 5, "Url": "tuan.nguyen_180.jpg", "M": 300},
{"N": "hoa.tran", "A": 7000000, "V": 4, "Url": "hoa.tran_180.jpg", "M": 250},
{"N": "minh.le", "A": 5000000, "V": 3, "Url": "minh.le_180.jpg", "M": 200}
]
